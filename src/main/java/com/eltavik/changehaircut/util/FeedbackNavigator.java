/*
 * Starts FeedbackActivity from the given activity with an explicit intent that carries no extras
 * and no flags.
 */
package com.eltavik.changehaircut.util;

import android.app.Activity;
import android.content.Intent;

import com.eltavik.changehaircut.activities.FeedbackActivity;

/**
 * 反馈导航器
 */
public class FeedbackNavigator {

    /**
     * 打开反馈页面
     *
     * @param activity 当前活动
     */
    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }
}
