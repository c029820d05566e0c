/*
 * Exercises SettingActivity's rows and the SurveyActivity reached through its survey row. JUnit
 * makes a new instance for each test, so the settings field gives each test a fresh activity built
 * before the test body runs. click() clicks a row and returns the next queued start, not the last
 * one, and tap() requires the latest dialog to be showing. Tests follow the rating dialog and its
 * follow-up, the intents and pages the rows open, an icon change that persists, rows hidden for
 * one channel value, and the survey's WebViewClient callbacks.
 */
package com.eltavik.changehaircut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import com.cysano.adadapter.BaseWebViewActivity;
import com.cysano.common.config.AppConfig;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.eltavik.changehaircut.activities.*;
import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import ui.widget.loading.LoadingDialog;

/** Settings, and the survey from the settings' survey row (hidden, but the app's only way in). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run before the test body, so this activity is built under whatever
     * channel value held before a test changes it.
     */
    private final SettingActivity settings = start();

    private static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Intent click(int id) {
        settings.findViewById(id).performClick();
        // Only the next queued start is taken, so starts left from earlier steps come out first.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Clicks in the latest dialog, which must be showing. */
    private static Dialog tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the previous step opened no dialog or already closed it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void rateUsOpensStorePage() throws Exception {
        // A store activity whose filter accepts VIEW intents with the market scheme, so the liked
        // path has something to open.
        ComponentName store = new ComponentName("com.store", "com.store.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        click(R.id.tab3_next_rateus);
        tap(R.id.comment_like);
        // The positive button closes the follow-up dialog and starts the market details page for
        // this package.
        assertFalse(tap(R.id.dialog_positive).isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingFollowUpsAndNoStore() {
        int[] ratings = {R.id.comment_normal, R.id.comment_dislike};
        String[] messages = {"感谢您的评价", "感谢您的反馈"};
        // Normal and dislike ratings each show a message starting with the paired text, and their
        // positive button opens FeedbackActivity.
        for (int i = 0; i < 2; i++) {
            click(R.id.tab3_next_rateus);
            tap(ratings[i]);
            assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).startsWith(messages[i]));
            tap(R.id.dialog_positive);
            assertEquals(FeedbackActivity.class.getName(), name(shadowOf(app).getNextStartedActivity()));
        }
        // No store is registered in this test, so the liked path has nothing to open.
        click(R.id.tab3_next_rateus);
        tap(R.id.comment_like);
        tap(R.id.dialog_positive);
        // The toast count spans the whole test, so an extra toast on the earlier rating paths
        // would break it.
        assertNull(click(R.id.score_layout));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("当前手机未安装应用商店！", TestSupport.latestToast());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        assertEquals(FeedbackActivity.class.getName(), name(click(R.id.face_back_layout)));
        Intent share = click(R.id.tab3_next_share_app);
        // Action and type are joined so one assertion checks both.
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        // The shared text is share_content, a space, then app_name.
        assertEquals(app.getString(R.string.share_content) + " " + app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_TEXT));
        Intent vip = click(R.id.rl_vip);
        assertEquals(BaseWebViewActivity.class.getName(), name(vip));
        // The expected URL comes from the manifest meta-data entry vipUrl.
        String vipUrl = app.getPackageManager().getApplicationInfo(app.getPackageName(), 128).metaData.getString("vipUrl");
        assertEquals(vipUrl, vip.getStringExtra("webUrl"));
        // This check is needed because the equality above would also pass if both values were
        // null.
        assertNotNull(vipUrl);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                text(settings.findViewById(R.id.tab3_tv_current_version)));
    }

    @Test
    public void wxProgramIconStaysChanged() {
        ImageView icon = settings.findViewById(R.id.iv_wx_program);
        assertEquals(R.drawable.lable_new, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The click replaces the lable_new drawable with the program icon and records one event.
        click(R.id.wx_program);
        assertEquals(R.drawable.icon_wx_program, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("[2设置界面-小程序 {}]", TestSupport.events().toString());
        // A newly built activity shows the changed icon too, so the effect outlives the activity
        // that was clicked.
        icon = start().findViewById(R.id.iv_wx_program);
        assertEquals(R.drawable.icon_wx_program, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void policyPagesLoadTheirAddress() {
        int[] rows = {R.id.yinsizhengce, R.id.userxieyi};
        // Each entry is a page path and its expected title joined by a space, compared with the
        // loaded URL plus the shown title.
        String[] pages = {"moreapps/privacy_policy/policy_cn.html 隐私政策", "protocol/ 用户协议"};
        for (int i = 0; i < 2; i++) {
            Intent intent = click(rows[i]);
            assertEquals(PrivacyPolicyWebActivity.class.getName(), name(intent));
            // The page is built from the intent the row started, so what loads comes from that
            // intent's contents.
            Activity page = Robolectric.buildActivity(PrivacyPolicyWebActivity.class, intent).setup().get();
            WebView web = page.findViewById(com.cysano.tencentad.R.id.web_view);
            assertEquals("https://www.appmaker.example/" + pages[i],
                    shadowOf(web).getLastLoadedUrl() + " " + text(page.findViewById(com.cysano.tencentad.R.id.web_title)));
        }
    }

    @Test
    public void huaweiOutsideChinaHidesRows() {
        // Set after the settings field was built, so settings keeps the rows made under the
        // earlier value while the new activity sees this one; the loop compares the two.
        AppConfig.channel = "huawei";
        SettingActivity huawei = start();
        for (int row : new int[]{R.id.rl_vip, R.id.wx_program, R.id.face_back_layout}) {
            assertEquals(View.VISIBLE, settings.findViewById(row).getVisibility());
            assertEquals(View.GONE, huawei.findViewById(row).getVisibility());
        }
    }

    private WebView survey() throws Exception {
        // Resets, clicks the survey row, then builds SurveyActivity from the intent that click
        // started.
        TestSupport.resetStatics(app);
        return Robolectric.buildActivity(SurveyActivity.class, click(R.id.survey_layout)).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void surveyReportsCompletion() throws Exception {
        WebView web = survey();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.wenjuan.in/s/nYv2ma/", url);
        // Starting the page shows a LoadingDialog.
        client.onPageStarted(web, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        client.onPageStarted(web, url, null); // a redirect starts the page again
        // After two starts and one finish no dialog may still be showing, so a redirect must not
        // leave a second loading dialog open.
        client.onPageFinished(web, url);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        // The completion page's requests arrive on a WebView thread: one report, on the UI thread.
        Thread webThread = new Thread(() -> {
            client.shouldInterceptRequest(web, "https://www.wenjuan.in/s?z=wenjuan&c=1&t=2");
            client.shouldInterceptRequest(web, "https://www.wenjuan.in/s?z=wenjuan&c=1&t=3");
        });
        webThread.start();
        webThread.join();
        // Idling runs what the web thread posted, and the extra 500 ms lets delayed work run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((Activity) web.getContext()).isFinishing());
        assertTrue(PrefsHelper.isSurveyShown());
        // Two completion requests must still produce exactly one dialog besides the loading ones.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof LoadingDialog)).count());
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).startsWith("非常感谢您参与"));
    }

    @Test
    public void surveyCloseAddress() throws Exception {
        WebView web = survey();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ordinary survey page is not overridden and leaves the activity open.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.wenjuan.in/s/2"));
        assertFalse(((Activity) web.getContext()).isFinishing());
        // The display address is overridden and finishes the activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.wenjuan.in/display/dc/?project=1"));
        assertTrue(((Activity) web.getContext()).isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even after a second of idling, leaving this way keeps the survey flag unset.
        assertFalse(PrefsHelper.isSurveyShown());
    }
}
