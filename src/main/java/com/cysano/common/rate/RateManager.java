package com.cysano.common.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 去应用市场评分
 */
public class RateManager {

    public void openRatePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // Opens the store in its own task instead of stacking it on this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "当前手机未安装应用商店！", Toast.LENGTH_SHORT).show();
        }
    }
}
