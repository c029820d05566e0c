/*
 * Opens the web page screen with a given address and title.
 */
package com.cysano.common.feedback.activity;

import android.content.Context;
import android.content.Intent;

import com.cysano.adadapter.BaseWebViewActivity;

/**
 * 隐私政策/用户协议网页
 */
public class PrivacyPolicyWebActivity extends BaseWebViewActivity {

    /**
     * Writes the "webUrl" and "title" extras that BaseWebViewActivity reads in onCreate.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PrivacyPolicyWebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
