/*
 * Keeps a reference to the most recently resumed activity once it is registered as Application
 * lifecycle callbacks; only resume and destroy events change it.
 */
package com.cysano.adadapter.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录当前处于前台(最近一次resumed)的Activity
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until the first resume, and again after that activity is destroyed.
     */
    private Activity currentActivity;

    /**
     * The last resumed activity; it stays current while paused or in the background and is
     * dropped only when it is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume overwrites the value, so the activity that reached the front last wins.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check, so another activity's destroy cannot clear the current one: A resumed,
        // then B resumed, then A destroyed leaves B current.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
