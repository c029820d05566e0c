// Stand-in for the feedback server behind FeedbackActivity's FEEDBACK_URL (not served): stores each feedback, sends nothing on.
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /Statistics_branch/transit/addData with a JSON object. A feedback (a non-empty string
 * "comments" and a string "feedback_email") is appended as one line to the store file and kept in
 * a list, and the answer is {"code":200}; any other body is not stored and gets {"code":400}.
 * Run: java stubs/feedbackserver/FeedbackServer.java PORT STORE_FILE
 */
public class FeedbackServer {

    public static final String PATH = "/Statistics_branch/transit/addData";

    private final HttpServer server;
    private final File store;
    private final List<String> feedbacks = new ArrayList<>();

    private FeedbackServer(HttpServer server, File store) {
        this.server = server;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) that appends to store. */
    public static FeedbackServer start(int port, File store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final FeedbackServer server = new FeedbackServer(http, store);
        http.createContext(PATH, exchange -> server.handle(exchange));
        http.start();
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The feedbacks stored since start, oldest first. */
    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        int code = 400;
        if (isFeedback(body)) {
            store(body.replaceAll("[\r\n]+", " ").trim());
            code = 200;
        }
        byte[] answer = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized void store(String line) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(store, true), StandardCharsets.UTF_8)) {
            out.write(line + "\n");
        }
        feedbacks.add(line);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A JSON object whose "comments" is a non-empty string and whose "feedback_email" is a string. */
    static boolean isFeedback(String body) {
        try {
            Map<String, String> fields = new Json(body).object();
            String comments = fields.get("comments");
            return comments != null && !comments.trim().isEmpty() && fields.get("feedback_email") != null;
        } catch (RuntimeException notAnObject) {
            return false;
        }
    }

    /** Reads one flat JSON object: string values are kept, numbers/true/false/null are kept as null; nesting is refused. */
    private static final class Json {
        private final String s;
        private int p;

        Json(String s) {
            this.s = s;
        }

        private char next() {
            while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
            return p < s.length() ? s.charAt(p) : 0;
        }

        private void expect(char c) {
            if (next() != c) throw new IllegalArgumentException("expected " + c + " at " + p);
            p++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(p++)) != '"'; ) {
                if (c < 0x20) throw new IllegalArgumentException("control character in string");
                if (c == '\\') {
                    c = s.charAt(p++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(p, p + 4), 16);
                        p += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    } else if ("\"\\/".indexOf(c) < 0) {
                        throw new IllegalArgumentException("bad escape");
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        Map<String, String> object() {
            Map<String, String> fields = new HashMap<>();
            expect('{');
            for (boolean first = true; next() != '}'; first = false) {
                if (!first) expect(',');
                String key = string();
                expect(':');
                if (next() == '"') {
                    fields.put(key, string());
                } else {
                    int start = p;
                    while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || "+-.".indexOf(s.charAt(p)) >= 0)) p++;
                    if (start == p) throw new IllegalArgumentException("unsupported value at " + p);
                    fields.put(key, null);
                }
            }
            expect('}');
            if (next() != 0) throw new IllegalArgumentException("text after the object");
            return fields;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/feedbackserver/FeedbackServer.java <port> <store-file>");
            System.exit(2);
        }
        FeedbackServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("feedback server: http://127.0.0.1:" + server.port() + PATH + " -> " + args[1]);
    }
}
