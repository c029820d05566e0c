package com.cysano.common;

import android.app.Application;

/**
 * 公共库初始化入口
 */
public class CommonInitializer {

    private static final CommonInitializer instance = new CommonInitializer();

    private Application application;

    public static CommonInitializer getInstance() {
        return instance;
    }

    /**
     * Keeps the application the common library works with.
     */
    public void init(Application application) {
        this.application = application;
    }
}
