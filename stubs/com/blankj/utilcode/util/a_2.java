// Stand-in for AndroidUtilCode's ActivityUtils (not served).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Intent;

import com.cysano.common.runtime.AppContext;

public class a_2 {

    /** startActivity: from the current activity, or from the application in a new task when none is shown. */
    public static void a(Intent intent) {
        Activity current = AppContext.getCurrentActivity();
        if (current != null) {
            current.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getApplication().startActivity(intent);
        }
    }
}
