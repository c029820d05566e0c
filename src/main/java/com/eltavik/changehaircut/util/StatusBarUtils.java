/*
 * Adds FLAG_TRANSLUCENT_STATUS to the activity's window so the layout can draw behind a
 * see-through status bar; the flag exists from KitKat (API 19) onward, which the TargetApi
 * annotation marks.
 */
package com.eltavik.changehaircut.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtils {
    /**
     * 设置状态栏透明
     * @param activity 当前活动
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void makeStatusBarTranslucent(Activity activity){
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
