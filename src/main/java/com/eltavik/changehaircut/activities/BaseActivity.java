package com.eltavik.changehaircut.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.cysano.tencentad.BannerAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens. The theme has no action bar and no screen builds a toolbar; the
 * toolbar flags only state each screen's wish (subclasses turn them off).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The container the banner goes into, or null for a screen without a banner.
     */
    protected abstract ViewGroup getBannerContainer();

    protected boolean hasToolbar() {
        return true;
    }

    protected boolean isToolbarVisible() {
        return true;
    }

    protected boolean useDefaultTitle() {
        return true;
    }

    /**
     * The name the analytics events of this screen carry.
     */
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Reports a choice the user made on this screen, with the screen's name.
     */
    protected void logContentSelection(String choice) {
        JSONObject params = new JSONObject();
        try {
            params.put("screen", getScreenName());
        } catch (JSONException ignored) {
        }
        com.i.a.b.a_2.a().a(this, choice, params);
    }

    protected void showBanner() {
        BannerAd.show(this, getBannerContainer());
    }
}
