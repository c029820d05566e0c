// Stand-in for the ad SDK's banner (not served): a plain placeholder banner; loads and sends nothing.
package com.cysano.tencentad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAd {

    /** Puts one placeholder banner into the container; a null container shows none. */
    public static void show(Activity activity, ViewGroup container) {
        if (container == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.GRAY);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
