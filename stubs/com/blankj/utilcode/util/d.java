// Stand-in for AndroidUtilCode's ToastUtils (not served).
package com.blankj.utilcode.util;

import android.widget.Toast;

import com.cysano.common.runtime.AppContext;

public class d {

    /** showShort. */
    public static void a(String text) {
        Toast.makeText(AppContext.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
