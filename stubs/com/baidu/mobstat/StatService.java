// Stand-in for Baidu Mobile Statistics' StatService (not served): logs each call under the tag "Analytics" and sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class StatService {

    private static final String TAG = "Analytics";

    /** The device's id (ANDROID_ID); null when the device has none. */
    public static String getTestDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onEvent(Context context, String id, String label, int count) {
        Log.i(TAG, "event: " + id + " " + label + " x" + count);
    }
}
