/*
 * Configures the shared splash screen with the launch image and with Main2Activity_v2 as the
 * screen that follows.
 */
package com.eltavik.changehaircut.activities;

import com.cysano.common.BaseSplashActivity;
import com.eltavik.changehaircut.vivo.wm.R;

public class SplashAdActivityActivity extends BaseSplashActivity {
    @Override
    public int getSplashImageRes() {
        return R.drawable.launch_image;
    }

    @Override
    public Class getNextActivity() {
        return Main2Activity_v2.class;
    }
}
