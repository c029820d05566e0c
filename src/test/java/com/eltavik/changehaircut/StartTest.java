/*
 * Starts the app as the launcher would and checks the handoff from splash to home and the home
 * banner. launcher() resolves the package's launch intent, loads its component class by name and
 * sets up that activity with the same intent. The splash must start nothing until its delay has
 * passed, then open Main2Activity_v2 and finish; tearing it down early must start nothing at all.
 */
package com.eltavik.changehaircut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysano.common.config.AppConfig;
import com.eltavik.changehaircut.activities.Main2Activity_v2;
import com.eltavik.changehaircut.application.UniversalApplication;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Launcher, splash, home screen with its banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<? extends Activity> launcher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
    }

    private static int banners(Activity home) {
        return ((ViewGroup) home.findViewById(R.id.rl_banner)).getChildCount();
    }

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        // getInstance must return the application Robolectric created for this test.
        assertSame(app, UniversalApplication.getInstance());
        Activity splash = launcher().get();
        // The splash picture is the first child of the content root.
        ImageView picture = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.launch_image, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Nothing has started yet; 1500 ms of looper time must be enough for the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(app).getNextStartedActivity();
        HomeTest.assertStarts(Main2Activity_v2.class, next);
        assertTrue(splash.isFinishing());
        // Building home from the started intent must record the launch event and add one banner
        // view.
        Activity home = Robolectric.buildActivity(Main2Activity_v2.class, next).setup().get();
        assertTrue(TestSupport.events().toString().contains("2启动应用"));
        assertEquals(1, banners(home));
    }

    @Test
    public void splashLeftEarlyOpensNothing() throws Exception {
        // The splash is destroyed before its delay runs out, and three seconds later nothing has
        // started.
        launcher().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void huaweiOutsideChinaShowsNoBanner() {
        // With this channel value the banner container stays empty.
        AppConfig.channel = "huawei";
        assertEquals(0, banners(Robolectric.buildActivity(Main2Activity_v2.class).setup().get()));
    }
}
