package com.cysano.common.config;

/**
 * 应用配置，由AppEnvironment.loadConfig()从manifest的meta-data填充
 */
public class AppConfig {

    public static String talkingDataAppId = "";

    /**
     * 渠道名；never null, AppContext.isHuaweiOutsideChina compares it directly.
     */
    public static String channel = "";
}
