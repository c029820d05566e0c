// Stand-in for AndroidUtilCode's ActivityUtils (served only for AndroidX, which this support-library app does not use).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Intent;

import com.cysano.common.runtime.AppContext;

public class ActivityUtils {

    /** From the current activity, or from the application in a new task when none is shown. */
    public static void startActivity(Intent intent) {
        Activity current = AppContext.getCurrentActivity();
        if (current != null) {
            current.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getApplication().startActivity(intent);
        }
    }
}
