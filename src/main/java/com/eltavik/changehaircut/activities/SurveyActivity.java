/*
 * Shows a web survey in a WebView and closes when the page sends its completion request or
 * navigates to a closing address. A static SurveyCallback, set by the caller, is told of
 * completion on the UI thread before the screen finishes. SurveyWebViewClient holds one loading
 * dialog. It is created at the first page start, shown on every start, and dismissed when a page
 * finishes or the screen closes.
 */
package com.eltavik.changehaircut.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltavik.changehaircut.util.DimensionUtils;
import com.eltavik.changehaircut.vivo.wm.R;

import ui.widget.loading.LoadingDialog;

public class SurveyActivity extends AppCompatActivity {
    /**
     * Static so the caller can set it before this screen exists. It outlives each instance and is
     * replaced only by the next setCallback.
     */
    private static SurveyCallback callback;

    private WebView webView;

    private String surveyUrl;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SurveyActivity.class);
        context.startActivity(intent);
    }

    public static void setCallback(SurveyCallback callback) {
        SurveyActivity.callback = callback;
    }

    /**
     * The toolbar back icon behaves like the system back key; other view ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        webView = findViewById(R.id.webView);
        surveyUrl = "https://www.wenjuan.in/s/nYv2ma/";
        webView.loadUrl(surveyUrl);
        webView.setWebViewClient(new SurveyWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Cached pages are used when present, and the network is used otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    private class SurveyWebViewClient extends WebViewClient {
        private LoadingDialog loadingDialog;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // One dialog serves every page start, so a redirect shows the same one again.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(SurveyActivity.this);
                // The dialog size is 88 dp converted to pixels.
                loadingDialog.setSize(DimensionUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 88));
                loadingDialog.setBackgroundColor(Color.parseColor("#ffffff")).setLoadingColor(Color.parseColor("#fa74b1")).setTextColor(Color.parseColor("#ffffff"));
                loadingDialog.setHintText("加载中...");
            }
            loadingDialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("问卷","shouldOverrideUrlLoading:     " + url);

            // A URL containing this fragment closes the screen without reporting completion.
            // Returning true stops the WebView from loading it, so the dialog is dismissed here;
            // there is none before the first page start.
            if (url.contains("display/dc/?project")) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                finish();
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Runs on a WebView thread, once per request: the report moves to the UI thread, and
            // only the first one reports and closes.
            if (url.contains("s?z=wenjuan&c=1")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // With no callback set, the screen still closes, only without a report.
                        if (callback != null) {
                            callback.onSurveyCompleted(SurveyActivity.this);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        finish();
                    }
                });
            }
            // The marker request itself is not blocked: the default response lets the WebView load
            // it as usual.
            return super.shouldInterceptRequest(view, url);
        }
    }

    public interface SurveyCallback {
        void onSurveyCompleted(SurveyActivity activity);
    }
}
