// Stand-in for TalkingData's TCAgent (not served): logs, while LOG_ON, under the tag "Analytics" and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    private static final String TAG = "Analytics";

    /** Whether the agent logs. */
    public static boolean LOG_ON;

    public static void init(Context context, String appId, String channel) {
        if (LOG_ON) {
            Log.i(TAG, "TCAgent init: " + appId + " " + channel);
        }
    }

    public static void setReportUncaughtExceptions(boolean report) {
        if (LOG_ON) {
            Log.i(TAG, "TCAgent report uncaught exceptions: " + report);
        }
    }
}
