/*
 * A singleton of setup steps for the application held by AppContext: storage, configuration and
 * network. loadConfig copies manifest meta-data into the static fields of AppConfig and
 * CommonConfig.
 */
package com.cysano.common.runtime;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cysano.common.CommonConfig;
import com.cysano.common.config.AppConfig;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * 运行环境：存储、配置、网络
 */
public class AppEnvironment {

    private static final AppEnvironment instance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return instance;
    }

    /**
     * 创建应用专属的外部存储目录
     */
    public void initStorage() {
        // The call creates the directory when it is missing; the returned File is not kept.
        AppContext.getApplication().getExternalFilesDir(null);
    }

    /**
     * 从manifest中application的meta-data读取渠道、TalkingData AppId和会员地址
     */
    public void loadConfig() {
        Application application = AppContext.getApplication();
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The "" defaults keep channel and the AppId non-null when a key is absent.
            AppConfig.channel = metaData.getString("channel", "");
            AppConfig.talkingDataAppId = metaData.getString("talkingDataAppId", "");
            // Has no default, so vipUrl is null when the key is missing.
            CommonConfig.sharedConfig.vipUrl = metaData.getString("vipUrl");
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, every field keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * 为HTTP请求开启Cookie管理
     */
    public void initNetwork() {
        // Installs a process-wide default cookie store, which HttpURLConnection uses; by default
        // it accepts only cookies from the original server.
        CookieHandler.setDefault(new CookieManager());
    }
}
