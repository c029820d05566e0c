// Stand-in for Volley's Volley.newRequestQueue and RequestQueue (served by com.mcxiaoke.volley:library 1.0.19).
package com.a.a.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class k {

    private static k queue;
    private final RequestQueue requests;

    private k(RequestQueue requests) {
        this.requests = requests;
    }

    /** The app's one request queue, started on first use. */
    public static synchronized k a(Context context) {
        if (queue == null) {
            queue = new k(Volley.newRequestQueue(context.getApplicationContext()));
        }
        return queue;
    }

    /** Adds the request; it is sent on the queue's threads and answered on the main thread. */
    public void a(Request<?> request) {
        requests.add(request);
    }
}
