/*
 * Shows a web page under a title bar with a back button; the address and title come from the
 * starting intent's "webUrl" and "title" extras.
 */
package com.cysano.adadapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysano.tencentad.R;

/**
 * 网页页面：标题栏(返回 + 标题)和加载extra "webUrl"的WebView；extra "title"为标题
 */
public class BaseWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_activity);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole page; it does not step back through the WebView's history.
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        // Loads whatever "webUrl" holds; the page is not reloaded when the intent changes later.
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
