package com.eltavik.changehaircut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.util.ToastUtils;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Waits for background work and reads what the app reported. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Drops statics that outlive a test: the shared toast, the preferences, FileProvider's roots. */
    public static void resetStatics(Application app) throws Exception {
        for (Field f : new Field[]{ToastUtils.class.getDeclaredField("toast"), PrefsHelper.class.getDeclaredField("prefs")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        PrefsHelper.init(app);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
