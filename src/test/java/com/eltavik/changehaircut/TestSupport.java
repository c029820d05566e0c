package com.eltavik.changehaircut;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waits for background work and reads what the app reported. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The analytics events sent so far (the stand-in logs them under "Analytics"). */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith("event: ")) {
                events.add(item.msg.substring(7));
            }
        }
        return events;
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
