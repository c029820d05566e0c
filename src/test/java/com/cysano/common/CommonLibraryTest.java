/*
 * Robolectric tests of the common library: the camera permission request with its rationale dialog
 * and remembered denial, typed storage in SharedPrefs, and the app facts, current-activity
 * tracking and channel-and-locale checks in AppContext. Each test gets a FragmentActivity that is
 * already set up. The request helper answers any system prompt with a denial, so the code that
 * runs after a refusal is exercised. Every answer from the permission callback is added to a list,
 * and the tests compare that list through its toString form.
 */
package com.cysano.common;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.cysano.common.config.AppConfig;
import com.cysano.common.runtime.*;
import com.cysano.tencentad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.*;

/** The common library. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * The activity is created, started and resumed while the test instance is built, so each test
     * begins with it as the current activity.
     */
    private final ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity activity = main.get();

    /** Asks for the camera; when it is not granted, the user denies the system request. */
    private void request(boolean remember) {
        // Each answer is stored as "granted code", so a grant for request code 7 appears in
        // results as "true 7".
        PermissionUtils.requestPermission(activity, CAMERA, 7, (granted, code) -> results.add(granted + " " + code), remember);
        // This stays null when no system request was made, for example when the permission is
        // already granted or a denial was remembered, and then nothing is fed back.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            // Hands the denial straight to the activity, as the system does when the user
            // declines.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        }
    }

    @Test
    public void grantedPermissionReportsTrue() {
        shadowOf(app).grantPermissions(CAMERA);
        request(true);
        assertEquals("[true 7]", results.toString());
        // A grant is reported at once, and no system request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionRationaleAndRemember() {
        // With nothing granted, the helper denies the system request, and the rationale dialog
        // appears.
        request(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("使用该功能需要拍照权限,请前往系统设置开启权限。",
                ((TextView) dialog.findViewById(R.id.feedback_dialog_message)).getText().toString());
        CheckBox remember = dialog.findViewById(R.id.feedback_dialog_remember);
        assertEquals(View.VISIBLE, remember.getVisibility());
        // Ticking the box before choosing negative makes the refusal persist, stored as boolean
        // true under the permission name.
        remember.setChecked(true);
        dialog.findViewById(R.id.feedback_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[false 7]", results.toString());
        assertEquals(true, SharedPrefs.get(app, CAMERA, false));
        request(true); // remembered: false again, and no new dialog
        assertEquals("[false 7, false 7]", results.toString());
        // The same dialog instance is still the latest, so the remembered refusal showed no new
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rationaleWithoutRememberGoesToSettings() {
        request(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without remember, the checkbox is GONE rather than merely unchecked.
        assertEquals(View.GONE, dialog.findViewById(R.id.feedback_dialog_remember).getVisibility());
        dialog.findViewById(R.id.feedback_dialog_positive).performClick();
        // The positive button opens the app's details settings page, which is addressed by a
        // "package:" Uri.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Taking the settings path reports no answer through the callback and stores no refusal.
        assertTrue(results.isEmpty());
        assertEquals(false, SharedPrefs.get(app, CAMERA, false));
    }

    @Test
    public void sharedPrefsByType() {
        // Each row holds a key, a value and a default of the same type, and the default's type
        // selects how get reads the value.
        Object[][] values = {{"s", "text", ""}, {"i", 3, 0}, {"b", true, false}, {"f", 1.5f, 0f}, {"l", 1L << 40, 0L}};
        for (Object[] v : values) {
            SharedPrefs.put(app, (String) v[0], v[1]);
            assertEquals(v[1], SharedPrefs.get(app, (String) v[0], v[2]));
        }
        // A double is read back as its string form when the default is a string, and as null when
        // the default is a double.
        SharedPrefs.put(app, "d", 2.5d);
        assertEquals("2.5", SharedPrefs.get(app, "d", ""));
        assertNull(SharedPrefs.get(app, "d", 0d));
    }

    @Test
    public void appFactsAndRunState() {
        assertEquals("换发型", AppContext.getAppName());
        assertEquals("换发型", PermissionUtils.getAppName(app));
        assertEquals(1, AppContext.getVersionCode());
        assertSame(activity, AppContext.getCurrentActivity());
        // Pausing main and resuming a second activity makes the second one current.
        main.pause();
        ActivityController<FragmentActivity> other = Robolectric.buildActivity(FragmentActivity.class).setup();
        assertSame(other.get(), AppContext.getCurrentActivity());
        other.pause();
        // Resuming main again switches the current activity back to it.
        main.resume();
        assertSame(activity, AppContext.getCurrentActivity());
        main.pause().stop().destroy();
        // Once the last resumed activity is destroyed, no activity is current.
        assertNull(AppContext.getCurrentActivity());
        // The default test locale is not Chinese and the channel has not been set yet, so both
        // checks are false.
        assertFalse(AppContext.isChineseLocale() || AppContext.isHuaweiOutsideChina());
        // The channel is a static field and is written in mixed case here, while the
        // Chinese-locale test writes it in lower case.
        AppConfig.channel = "HuaWei";
        assertTrue(AppContext.isHuaweiOutsideChina());
        // Fixes both the names and the order of the run states.
        assertEquals("[RunStateUnknown, RunStateNewlyInstalled, RunStateUpgrade, RunStateLatest]",
                Arrays.toString(RunState.values()));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleIsInsideChina() {
        AppConfig.channel = "huawei";
        assertTrue(AppContext.isChineseLocale());
        // A Chinese locale keeps the channel check false even with the matching channel.
        assertFalse(AppContext.isHuaweiOutsideChina());
    }
}
