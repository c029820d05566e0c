// Stand-in for AndroidUtilCode's ToastUtils (served only for AndroidX, which this support-library app does not use).
package com.blankj.utilcode.util;

import android.widget.Toast;

import com.cysano.common.runtime.AppContext;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(AppContext.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
