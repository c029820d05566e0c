package com.eltavik.changehaircut.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 帮助类
 */
public class ToastUtils {

	/**
	 * One shared toast. A new message replaces the visible text instead of queuing behind it.
	 */
	private static Toast toast = null;
	private static boolean enabled = true;

	public static void showToast(Context context, int resId) {
		if (ToastUtils.enabled == false) {
			return;
		}

		// Only the first call's application context is used, so the toast kept for all later
		// calls holds no screen.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}

	public static void showToast(Context context, CharSequence message) {
		if (ToastUtils.enabled == false) {
			return;
		}

		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
}
