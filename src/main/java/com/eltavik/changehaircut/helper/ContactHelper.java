package com.eltavik.changehaircut.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.eltavik.changehaircut.vivo.wm.R;

/**
 * 联系客服：QQ 和邮箱
 */
public class ContactHelper {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Activity activity;

    public ContactHelper(Activity activity) {
        this.activity = activity;
    }

    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the customer-service chat in QQ, the same mqqwpa link SettingActivity uses.
     */
    public void openQQ() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "你还未安装手机QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a mail app addressed to R.string.contact_email; a toast when none is installed.
     */
    public void sendMail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到邮件应用", Toast.LENGTH_SHORT).show();
        }
    }
}
