/*
 * Robolectric tests of the app's static helpers: dates, the executor, the shared toast, dp
 * conversion, preference flags, analytics keys, the WeChat launcher, the bitmap cache and the
 * hairstyle catalog. Several keep static state across tests, so the tests that depend on it clear
 * it first by reflection, through field or TestSupport.resetStatics.
 */
package com.eltavik.changehaircut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.*;
import android.util.TypedValue;
import android.widget.Toast;

import com.eltavik.changehaircut.activities.HairstyleShowActivity;
import com.eltavik.changehaircut.hairstyle.HairStyleCatalog;
import com.eltavik.changehaircut.model.*;
import com.eltavik.changehaircut.util.*;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;

/** The app's utilities. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A private field of the app's, made accessible. */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void datesCountWholeDays() {
        long start = 1_000_000_000_000L, hour = 3600_000L;
        // 47 hours is 1.96 days and gives 1, and minus 36 hours gives -1, so daysBetween counts
        // whole days truncated toward zero.
        assertEquals(1, DateUtils.daysBetween(new Date(start), new Date(start + 47 * hour)));
        assertEquals(-1, DateUtils.daysBetween(new Date(start), new Date(start - 36 * hour)));
        // getCurrentDate must give the year-month-day form that LocalDate.toString produces.
        assertEquals(LocalDate.now().toString(), DateUtils.getCurrentDate());
    }

    @Test
    public void taskExecutorRunsTheTask() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        // await gives false after 5 seconds, so a task that never runs fails the test instead of
        // hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void toastUtilsReplacesTheText() throws Exception {
        // Clears the shared toast so the first call below creates a new Toast instead of reusing
        // one left by an earlier test.
        field(ToastUtils.class, "toast").set(null, null);
        ToastUtils.showToast(app, R.string.send_success);
        Toast first = ShadowToast.getLatestToast();
        assertEquals(app.getString(R.string.send_success), TestSupport.latestToast());
        ToastUtils.showToast(app, "第二条");
        // The second call reuses the same Toast object and only changes its text.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("第二条", TestSupport.latestToast());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dimensionsTruncate() {
        // hdpi has density 1.5, so 3 dp is 4.5 px, which toPixels truncates to 4.
        assertEquals(4, DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 3));
    }

    @Test
    public void prefsFlags() throws Exception {
        TestSupport.resetStatics(app);
        PrefsHelper.setCommentShown(true);
        assertFalse(PrefsHelper.isFeedbackShown() || PrefsHelper.isSurveyShown() || PrefsHelper.isQqContactShown());
        PrefsHelper.setFeedbackShown(true);
        PrefsHelper.setSurveyShown(true);
        PrefsHelper.setCommentShown(false);
        assertTrue(!PrefsHelper.isCommentShown() && PrefsHelper.isFeedbackShown() && PrefsHelper.isSurveyShown());
    }

    @Test
    public void analyticsKeysAndWxLaunch() {
        AnalyticsTracker.getInstance().trackPage("27");
        AnalyticsTracker.getInstance().trackPage("01");
        // Page 27 maps to the share screen's save event and page 01 to an event with an empty id;
        // each entry is the id followed by its JSON parameters.
        assertEquals("[2发型分享界面-保存 {},  {}]", TestSupport.events().toString());
        WxMiniProgram.launch(); // no WeChat here: nothing opens
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bitmapCache() throws Exception {
        Bitmap a = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        BitmapCache.setMainBitmap(a);
        BitmapCache.setMainBitmap(b);
        assertTrue(a.isRecycled());
        assertSame(b, BitmapCache.getMainBitmap());
        BitmapCache.setMainBitmap(b); // the same one again: kept
        assertFalse(b.isRecycled());
        Matrix m = new Matrix();
        BitmapCache.setMainMatrix(m);
        m.setScale(2, 2);
        // setMainMatrix keeps its own copy, so scaling m afterwards leaves the stored matrix at
        // identity; setSecondMatrix below keeps the instance itself.
        assertTrue(BitmapCache.getMainMatrix().isIdentity());
        BitmapCache.setSecondMatrix(m);
        assertSame(m, field(BitmapCache.class, "secondMatrix").get(null));
    }

    @Test
    public void catalogCoversTheTabRanges() throws Exception {
        // Made with new rather than through Robolectric, so no lifecycle method runs and only
        // construction fills the index arrays.
        HairstyleShowActivity show = new HairstyleShowActivity();
        int[] man = (int[]) field(HairstyleShowActivity.class, "manIndexes").get(show);
        int[] woman = (int[]) field(HairstyleShowActivity.class, "womanIndexes").get(show);
        List<ItemBase> men = HairStyleCatalog.getManDrawableItems();
        int size = men.size();
        // The last entry of each tab's index array is an end bound and must not exceed the size of
        // the catalog list.
        assertTrue(size >= man[man.length - 1]);
        assertTrue(HairStyleCatalog.getWomanDrawableItems().size() >= woman[woman.length - 1]);
        // built once: later calls neither rebuild nor grow the list
        assertSame(men, HairStyleCatalog.getManDrawableItems());
        assertEquals(size, HairStyleCatalog.getManDrawableItems().size());
    }
}
