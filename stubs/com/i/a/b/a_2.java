// Stand-in for an analytics SDK's agent (not served): logs each call under the tag "Analytics" and sends nothing.
package com.i.a.b;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class a_2 {

    private static final String TAG = "Analytics";
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    /** A session starts (paired with b). */
    public void a(Context context) {
        Log.i(TAG, "session start: " + context.getPackageName());
    }

    /** The session ends. */
    public void b(Context context) {
        Log.i(TAG, "session end: " + context.getPackageName());
    }

    /** An event with its parameters. */
    public void a(Context context, String eventId, JSONObject params) {
        Log.i(TAG, "event: " + eventId + " " + params);
    }
}
