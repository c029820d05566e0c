/*
 * Robolectric tests of FeedbackActivity against a local FeedbackServer that keeps posted feedback
 * in a temporary file. The server is started once and kept in a static field. Its URL is passed
 * through the system property feedback.url, which has to be set before FeedbackActivity first
 * loads; setUp asserts this. Tests compare the number of stored feedbacks before and after a
 * submit to tell whether a post arrived.
 */
package com.eltavik.changehaircut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.eltavik.changehaircut.activities.FeedbackActivity;
import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.vivo.wm.R;

import feedbackserver.FeedbackServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.lang.reflect.Field;

/** The feedback screen, posting to the feedback server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Static, so every test uses the one server and the one URL.
     */
    private static FeedbackServer server;
    private static File store;
    private final Application app = RuntimeEnvironment.getApplication();
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        // FEEDBACK_URL reads the property once, when FeedbackActivity is first used in the sandbox.
        if (server == null) {
            store = File.createTempFile("feedback", ".jsonl");
            store.deleteOnExit();
            // Port 0 lets the server choose a free port, which port() then reports for the URL.
            server = FeedbackServer.start(0, store);
            System.setProperty("feedback.url", "http://127.0.0.1:" + server.port() + FeedbackServer.PATH);
        }
        TestSupport.resetStatics(app);
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Field url = FeedbackActivity.class.getDeclaredField("FEEDBACK_URL");
        url.setAccessible(true);
        // If this fails, the message says the activity class was loaded before the property was
        // set.
        assertEquals("FeedbackActivity was set up before feedback.url", System.getProperty("feedback.url"), url.get(null));
    }

    private void submit(String opinion, String contact) {
        ((EditText) activity.findViewById(R.id.ed_opinion)).setText(opinion);
        ((EditText) activity.findViewById(R.id.ed_contact)).setText(contact);
        activity.findViewById(R.id.bt_submit).performClick();
    }

    private boolean toasted(int text) throws Exception {
        // Polls because the send completes after the click returns.
        return TestSupport.idleUntil(() -> app.getString(text).equals(TestSupport.latestToast()));
    }

    @Test
    public void validFormIsSent() throws Exception {
        // The new post's index equals this count.
        int before = server.feedbacks().size();
        // The surrounding spaces are expected to be trimmed before sending.
        submit(" 发型很自然 ", "user.name@mail.example.com");
        assertTrue(toasted(R.string.send_success));
        assertTrue(activity.isFinishing());
        // A successful send sets the feedback-shown flag.
        assertTrue(PrefsHelper.isFeedbackShown());
        JSONObject sent = new JSONObject(server.feedbacks().get(before));
        assertEquals("发型很自然", sent.getString("comments"));
        assertEquals("user.name@mail.example.com", sent.getString("feedback_email"));
    }

    @Test
    public void checksStopAtFirstFailure() throws Exception {
        int before = server.feedbacks().size();
        // Each form fails a different check in turn: blank opinion, blank contact, then an address
        // with no dot after the @.
        String[][] forms = {{"  ", "user@mail.example"}, {"很好", " "}, {"很好", "user@mail"}};
        int[] toasts = {R.string.mindnet_feedback, R.string.please_input_email, R.string.error_email};
        for (int i = 0; i < 3; i++) {
            submit(forms[i][0], forms[i][1]);
            assertEquals(app.getString(toasts[i]), TestSupport.latestToast());
        }
        // Gives any stray post time to reach the server before counting.
        Thread.sleep(500);
        TestSupport.idleUntil(() -> true);
        assertEquals(before, server.feedbacks().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverDownShowsFailure() throws Exception {
        // Keeps the port so the restart reuses the same address, because FEEDBACK_URL cannot
        // change after it is first read.
        int port = server.port();
        server.stop();
        try {
            submit("很好", "user@mail.example");
            assertTrue(toasted(R.string.send_failed));
            // A failed send neither closes the screen nor sets the flag.
            assertFalse(activity.isFinishing() || PrefsHelper.isFeedbackShown());
        } finally {
            server = FeedbackServer.start(port, store);
        }
    }

    @Test
    public void qqAndMailContacts() {
        // The first contact app is not installed in the sandbox, so tapping its button only shows
        // a toast.
        activity.findViewById(R.id.bt_contact_qq).performClick();
        assertEquals("您尚未安装QQ", TestSupport.latestToast());
        activity.findViewById(R.id.bt_contact_mail).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail button sends to the contact_email string through a mailto Uri.
        assertEquals("mailto:" + app.getString(R.string.contact_email), mail.getDataString());
    }
}
