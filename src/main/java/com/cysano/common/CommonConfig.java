/*
 * A single shared object holding values read from manifest meta-data.
 */
package com.cysano.common;

/**
 * 公共配置，由AppEnvironment.loadConfig()从manifest的meta-data填充
 */
public class CommonConfig {

    public static final CommonConfig sharedConfig = new CommonConfig();

    /**
     * 会员福利页面地址
     */
    public String vipUrl;
}
