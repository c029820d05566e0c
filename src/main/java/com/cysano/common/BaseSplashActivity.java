/*
 * Shows a subclass-supplied image full screen, then after 1.5 seconds starts the subclass-named
 * next activity and finishes itself. The timer is a runnable posted to a main-looper Handler, and
 * onDestroy removes it.
 */
package com.cysano.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 启动页：全屏显示启动图，1.5秒后进入下一个页面
 */
public abstract class BaseSplashActivity extends Activity {

    /**
     * Milliseconds.
     */
    private static final long SPLASH_DELAY = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // getNextActivity is read when the timer fires, not at creation.
            startActivity(new Intent(BaseSplashActivity.this, getNextActivity()));
            // Finishing means back from the next screen does not return to the splash.
            finish();
        }
    };

    public abstract int getSplashImageRes();

    public abstract Class getNextActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageView = new ImageView(this);
        // Fills the whole screen, cropping the image's edges when its aspect ratio differs.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(getSplashImageRes());
        setContentView(imageView);
        handler.postDelayed(next, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Left before the delay ran out (e.g. back pressed): do not open the next page.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
