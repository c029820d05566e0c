// Stand-in for an app-monitoring SDK (not served): logs that it was installed and sends nothing.
package com.tools.monitor;

import android.app.Application;
import android.util.Log;

public class AppMonitor {

    public static void install(Application application) {
        Log.i("Analytics", "AppMonitor installed: " + application.getPackageName());
    }
}
