/*
 * Keeps the Application in static state and, through init, sets up common initialization, the
 * environment, activity tracking, monitoring and TalkingData reporting. The static helpers read
 * the stored Application or the shared lifecycle tracker, so init must run before them; until then
 * getApplication returns null.
 */
package com.cysano.common.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.cysano.adadapter.lifecycle.ActivityLifecycleTracker;
import com.cysano.common.CommonInitializer;
import com.cysano.common.config.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.tools.monitor.AppMonitor;

import java.util.Locale;

/**
 * App运行时上下文，提供包括Application, 版本，环境等一些信息
 *
 */

public class AppContext {

    private static final String logTag = AppContext.class.getCanonicalName();

    private static Application application;

    /**
     * Created with the class and registered in init, so getCurrentActivity reports whatever the
     * tracker recorded from the registered lifecycle events.
     */
    private static ActivityLifecycleTracker lifecycleCallbacks = new ActivityLifecycleTracker();

    public static Application getApplication() {
        return application;
    }

    public static void init(Application application) {
        // Stored first because isDebuggable and the other static helpers below read this field.
        AppContext.application = application;

        CommonInitializer.getInstance().init(application);

        Log.d(logTag, "isApkDebugable:" + isDebuggable());
        AppEnvironment.getInstance().initStorage();
        AppEnvironment.getInstance().loadConfig();
        AppEnvironment.getInstance().initNetwork();

        // 注册Activity生命周期回调
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        AppMonitor.install(application);

        //打开TalkingData日志
        TCAgent.LOG_ON = true;
        //初始化TD 配置
        TCAgent.init(application, AppConfig.talkingDataAppId, AppConfig.channel);
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * 生命周期监听
     */
    public static ActivityLifecycleTracker getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * 是否为可调试包
     */
    public static boolean isDebuggable() {
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = application.getApplicationInfo();
            // Any nonzero result of masking the flags with FLAG_DEBUGGABLE means the package is
            // debuggable; if reading the info throws, the exception is printed and false is
            // returned.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // A zero labelRes means the label is a plain string rather than a resource, so
        // nonLocalizedLabel is used instead of a resource lookup.
        if (labelRes == 0) {
            return applicationInfo.nonLocalizedLabel.toString();
        } else {
            return application.getString(labelRes);
        }
    }

    /**
     * 版本号
     *
     * @return 当前应用的VersionCode
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            Context context = getApplication();
            String packageName = context.getPackageName();
            // Falls back to 0 when the package lookup throws NameNotFoundException.
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 当前活动页面
     */
    public static Activity getCurrentActivity() {
        return AppContext.lifecycleCallbacks.getCurrentActivity();
    }

    public static boolean isChineseLocale() {

        Locale locale = null;
        // From API 24 on, the first entry of the user's locale list decides; older versions use
        // the JVM default locale. Only the country code is compared, so zh_TW gives false while
        // en_CN gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        if (locale.getCountry().equals("CN")) {
            return true;
        }
        return false;
    }


    /**
     * 是否为华为渠道包且当前地区不是中国
     */
    public static boolean isHuaweiOutsideChina() {

        // The channel match ignores case, so "Huawei" and "HUAWEI" both count.
        if (AppConfig.channel.equalsIgnoreCase("huawei")) {
            return !isChineseLocale();
        }

        return false;
    }
}
