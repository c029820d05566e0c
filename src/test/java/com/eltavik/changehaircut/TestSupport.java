package com.eltavik.changehaircut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.support.v4.content.FileProvider;

import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.util.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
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

    /** A picture of the downloads documents provider, which the system now lists, by its id. */
    public static Uri download(Application app, String id) {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.providers.downloads.documents";
        info.packageName = "com.android.providers.downloads";
        info.name = info.packageName + ".DownloadStorageProvider";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addOrUpdateProvider(info);
        pm.addIntentFilterForProvider(new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        return DocumentsContract.buildDocumentUri(info.authority, id);
    }

    /** A picture of a gallery app whose rows have no file path (no DATA column). */
    public static Uri cloudPicture() {
        Robolectric.setupContentProvider(CloudGallery.class, "cloud.gallery");
        return Uri.parse("content://cloud.gallery/pictures/7");
    }

    public static class CloudGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_display_name"});
            rows.addRow(new Object[]{"7.jpg"});
            return rows;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
