/*
 * Builds the settings screen and runs each entry's action from one click handler keyed by view id.
 * The entries cover rating dialogs or the app market, a benefits web page, a mini program entry, a
 * survey, feedback, a contact chat and sharing. Two stored flags drive icons: the PrefsHelper
 * survey flag, applied in initViews and onResume, and a "wx_enter" boolean in the "config"
 * preferences that marks the mini program entry as visited. A survey result comes back through the
 * static callback on SurveyActivity, which sets the survey flag and shows a thank-you dialog.
 */
package com.eltavik.changehaircut.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysano.adadapter.BaseWebViewActivity;
import com.cysano.common.CommonConfig;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.cysano.common.runtime.AppContext;
import com.eltavik.changehaircut.util.AnalyticsTracker;
import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.util.RateDialogs;
import com.eltavik.changehaircut.util.VersionUtil;
import com.eltavik.changehaircut.util.WxMiniProgram;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rateUsLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout shareAppLayout;
    private RelativeLayout surveyLayout;
    private RelativeLayout qqContactLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout scoreLayout;
    private RelativeLayout vipLayout;
    private TextView versionText;
    private ImageView surveyImage;
    private ImageView qqContactImage;
    private ImageView feedbackImage;

    private LinearLayout navBack;

    /**
     * Resolves a market details intent against the package manager and reports whether at least
     * one default-category activity accepts it.
     */
    public static boolean isMarketAvailable(Context context) {
        final Intent intent = new Intent();
        intent.setData(
                Uri.parse("market://details?id=android.browser"));
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) {
            return false;
        }
        return true;
    }

    private void initViews() {
        rateUsLayout = findViewById(R.id.tab3_next_rateus);
        // The button stays local, while its icon goes into the wxProgramIcon field so onClick can
        // swap it later.
        RelativeLayout wxProgramButton = findViewById(R.id.wx_program);
      

        wxProgramIcon = findViewById(R.id.iv_wx_program);

      
        feedbackLayout = findViewById(R.id.face_back_layout);
        shareAppLayout = findViewById(R.id.tab3_next_share_app);
        versionText = findViewById(R.id.tab3_tv_current_version);
        navBack = findViewById(R.id.nav_back);
        surveyLayout = findViewById(R.id.survey_layout);
        qqContactLayout = findViewById(R.id.qq_contact_layout);
        vipLayout = findViewById(R.id.rl_vip);
        surveyImage = findViewById(R.id.survey_image_view);
        qqContactImage = findViewById(R.id.qq_contact_image_view);
        feedbackImage = findViewById(R.id.feed_back_image_view);
        collectLayout = findViewById(R.id.collect);
        scoreLayout = findViewById(R.id.score_layout);



        // Hide the VIP, mini program and feedback entries
        if (AppContext.isHuaweiOutsideChina()) {
            vipLayout.setVisibility(View.GONE);
            wxProgramButton.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
        }
      
        // A set survey flag shows mwenjuan, otherwise mwenjuan_selected; onResume makes the same
        // choice again.
        if (PrefsHelper.isSurveyShown()) {
            surveyImage.setImageResource(R.drawable.mwenjuan);
        } else {
            surveyImage.setImageResource(R.drawable.mwenjuan_selected);
        }


        navBack.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        qqContactLayout.setOnClickListener(this);
        surveyLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        wxProgramButton.setOnClickListener(this);
        versionText.setText(VersionUtil.getVersionName(this));
        // Both branches hide the contact and survey rows, so they stay hidden whatever the locale
        // country is.
        if(getResources().getConfiguration().locale.getCountry().equals("CN")){
            qqContactLayout.setVisibility(View.GONE);
            surveyLayout.setVisibility(View.GONE);
        }else{
            qqContactLayout.setVisibility(View.GONE);
            surveyLayout.setVisibility(View.GONE);
        }
      

        // "config" in private mode with key "wx_enter" must match the write in onClick. It
        // keeps the changed icon across launches.
        SharedPreferences config_wx = getSharedPreferences("config", Context.MODE_PRIVATE);
        if (config_wx.getBoolean("wx_enter", false)) {
            wxProgramIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_wx_program));
        }

        RelativeLayout yinsiLayout = findViewById(R.id.yinsizhengce);
        yinsiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both legal pages open in the shared web activity with a fixed address and a
                // title.
                PrivacyPolicyWebActivity.start(SettingActivity.this, "https://www.appmaker.example/moreapps/privacy_policy/policy_cn.html", "隐私政策");
            }
        });
        RelativeLayout xieyiLayout = findViewById(R.id.userxieyi);
        xieyiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyWebActivity.start(SettingActivity.this, "https://www.appmaker.example/protocol/", "用户协议");
            }
        });
    }

    /**
     * The callback is static on SurveyActivity, so setting it replaces any earlier one.
     * startActivity only queues the survey screen, so the callback is in place before the survey
     * can report.
     */
    private void openSurvey() {
        SurveyActivity.launch(this);
        SurveyActivity.setCallback(new SurveyActivity.SurveyCallback() {
            @Override
            public void onSurveyCompleted(SurveyActivity activity) {
                // The survey reports on the main thread as it closes. The flag update and dialog
                // follow 500 ms later, through a view of this screen.
                surveyImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrefsHelper.setSurveyShown(true);
                        RateDialogs.showTextDialog(SettingActivity.this, "非常感谢您参与我们的问卷调查，我们将会不断改进产品，提升产品品质和用户体验!");
                    }
                }, 500);
            }
        });
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the share line and the app name joined by a space, sent as plain text to
        // whatever app handles ACTION_SEND.
        String shareContent = getString(R.string.share_content) + " " + getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        startActivity(intent);
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "设置页面";
    }

    ImageView wxProgramIcon;

    // 应用市场上去评论应用
    public void rateInMarket() {
        // 判断系统中是否存在可以启动的应用市场
        if (isMarketAvailable(this)) {
            // 跳转市场
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK opens the store in its own task rather than on this screen's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "当前手机未安装应用商店！", Toast.LENGTH_SHORT).show();
        }
    }

    void openQqChat() {
        try {
            // If no app handles this chat scheme, startActivity throws and the toast is shown
            // instead.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "你还未安装手机QQ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                logContentSelection("返回主界面");
                finish();
                break;
          
     
            case R.id.tab3_next_rateus:
                logContentSelection("给我们评分");
                RateDialogs.showRateDialog(this);
                break;
            case R.id.rl_vip:
                // The benefits page opens in the shared web activity, with its address taken from
                // CommonConfig, a title and a sign value of 2.
                Intent intent_vip = new Intent(this, BaseWebViewActivity.class);
                intent_vip.putExtra("webUrl", CommonConfig.sharedConfig.vipUrl);
                intent_vip.putExtra("title", "领取福利");
                intent_vip.putExtra("sign", 2);
                startActivity(intent_vip);
                break;
            case R.id.wx_program:
                // After the launch and tracking, the icon is swapped and the flag is stored.
                // commit writes synchronously, so the next initViews reads the same "wx_enter"
                // value.
                WxMiniProgram.launch();
                AnalyticsTracker.getInstance().trackPage("22");

                wxProgramIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_wx_program));
                SharedPreferences config_wx = getSharedPreferences("config", Context.MODE_PRIVATE);
                config_wx.edit().putBoolean("wx_enter", true).commit();
                break;
            case R.id.survey_layout:
                logContentSelection("问卷调查");
                openSurvey();
                break;
            case R.id.score_layout:
                rateInMarket();
                break;
            case R.id.face_back_layout:
                logContentSelection("意见反馈");
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.qq_contact_layout:
                logContentSelection("qq联系");
                openQqChat();
                break;
            case R.id.tab3_next_share_app:
                logContentSelection("分享APP");
                shareApp();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // initViews must run after setContentView, since every lookup in it uses this layout.
        initViews();
    }

    @Override
    protected void onResume() {
        // Refreshes the survey icon each time the screen comes back to the front.
        super.onResume();
        if (PrefsHelper.isSurveyShown()) {
            surveyImage.setImageResource(R.drawable.mwenjuan);
        } else {
            surveyImage.setImageResource(R.drawable.mwenjuan_selected);
        }

    }

}
