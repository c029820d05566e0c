/*
 * Keeps four boolean "already shown" flags in the private preferences file "Category". init must
 * run before any other method, because the others use prefs directly and throw
 * NullPointerException while it is null. Each flag reads false until it is written. Writes use
 * apply, so the new value can be read at once while the disk write happens in the background.
 */
package com.eltavik.changehaircut.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首选项帮助者
 */
public class PrefsHelper {

    /**
     * These strings are the stored key names; renaming one loses any value saved under the old
     * name.
     */
    private static final String SP_COMMENT = "SP_COMMENT";
    private static final String SP_FACEBACK = "SP_FACEBACK";
    private static final String SP_SURVEY = "SP_SURVEY";
    private static final String SP_QQ_CONTACT = "SP_QQ_CONTACT";
    private static SharedPreferences prefs;

    /**
     * 初始化首选项帮助者
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Only the first context passed in is used; later init calls change nothing once prefs is
        // set.
        if (prefs == null) {
            synchronized (PrefsHelper.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("Category", Context.MODE_PRIVATE);
                }
            }
        }
    }

    /**
     * 设置对话框展示
     *
     * @param isShow 是否显示
     */
    public static void setCommentShown(boolean isShow) {
        // apply updates the in-memory copy at once, so a following isCommentShown already returns
        // the new value.
        prefs.edit().putBoolean(SP_COMMENT, isShow).apply();
    }

    /**
     * 对话框是否被展示过
     *
     * @return 是否被展示过
     */
    public static boolean isCommentShown() {
        return prefs.getBoolean(SP_COMMENT, false);
    }

    /**
     * 设置反馈展示
     *
     * @param isShow 是否展示
     */
    public static void setFeedbackShown(boolean isShow) {
        prefs.edit().putBoolean(SP_FACEBACK, isShow).apply();
    }

    /**
     * 反馈是否被展示过
     *
     * @return 是否被展示过
     */
    public static boolean isFeedbackShown() {
        return prefs.getBoolean(SP_FACEBACK, false);
    }

    public static void setSurveyShown(boolean shown) {
        prefs.edit().putBoolean(SP_SURVEY, shown).apply();
    }

    public static boolean isQqContactShown() {
        return prefs.getBoolean(SP_QQ_CONTACT, false);
    }

    public static boolean isSurveyShown() {
        return prefs.getBoolean(SP_SURVEY, false);
    }
}
