package com.eltavik.changehaircut.application;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.cysano.common.runtime.AppContext;
import com.cysano.common.runtime.SharedPrefs;
import com.eltavik.changehaircut.util.DateUtils;
import com.eltavik.changehaircut.util.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The app's Application: starts the common library and the preferences, and keeps the day of the
 * first launch (a "yyyy-MM-dd" text in SharedPrefs).
 */
public class UniversalApplication extends Application {

    private static final String FIRST_LAUNCH_DATE = "first_launch_date";

    private static UniversalApplication instance;

    /**
     * True when this process found no first-launch day stored, i.e. the app runs for the first time.
     */
    private boolean firstLaunch;

    public static UniversalApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        PrefsHelper.init(this);
        firstLaunch = "".equals(SharedPrefs.get(this, FIRST_LAUNCH_DATE, ""));
        if (firstLaunch) {
            SharedPrefs.put(this, FIRST_LAUNCH_DATE, DateUtils.getCurrentDate());
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * Whole days from the first launch's day to today: 0 on that day, 1 the day after.
     */
    public int getDaysSinceFirstLaunch() {
        String today = DateUtils.getCurrentDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Both days are read as UTC midnights, so a daylight-saving change never shortens a day.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return DateUtils.daysBetween(format.parse((String) SharedPrefs.get(this, FIRST_LAUNCH_DATE, today)),
                    format.parse(today));
        } catch (ParseException e) {
            return 0;
        }
    }
}
