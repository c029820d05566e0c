/*
 * Requests one runtime permission through RxPermissions and reports the outcome to a
 * PermissionCallback together with the caller's request code. When the system denies it, a
 * per-permission boolean kept in SharedPrefs under the permission name decides whether to fail at
 * once or show a FeedbackDialog explaining the need. That dialog can store the same flag from its
 * remember checkbox and can open the app's system settings page. The app name used in the
 * explanations comes from the package label.
 */
package com.cysano.common.runtime;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.cysano.common.feedback.dialog.FeedbackDialog;
import com.cysano.common.permission.PermissionCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtils {

    /**
     * 获取应用名称
     *
     * @param context
     * @return
     */
    public static synchronized String getAppName(Context context) {
        // Resolves the label through the package's own PackageInfo; any failure, such as a zero
        // label resource, is printed and yields null, which then appears as the text null inside
        // the explanation messages.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 打开App权限设置界面
     *
     * @param activity
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app, i.e. package: followed by the
        // value of getPackageName().
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        ActivityUtils.startActivity(intent);
    }

    /**
     * 传入所要申请单个权限名称(权限申请方法)
     *
     * @param activity        申请权限的Activity对象,参数类型必须是FragmentActivity
     * @param requestCode     请求码，用于序列化确定你这个请求是属于哪个业务的
     * @param permission 权限名称，比如Manifest.permission.READ_EXTERNAL_STORAGE 等 系统已经定义好的那些权限名称字符串
     * @param enableRemember  权限申请说明对话框勾选`不再提醒`的显示控制，如果`true` 将会显示
     * @param callback        权限申请结果回调
     */
    public static void requestPermission(final FragmentActivity activity, final String permission, final int requestCode, final PermissionCallback callback, final boolean enableRemember) {
        //如果没有这个权限
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // Only reached when the permission is missing; RxPermissions shows the system prompt
            // and emits one granted flag to the consumer below.
            new RxPermissions(activity)
                    .request(permission)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            // Success goes straight to the callback; a null callback turns each
                            // outcome into a no-op.
                            if (granted) {
                                //授权成功
                                if (callback != null) {
                                    callback.onResult(true, requestCode);
                                }
                            } else {
                                //授权失败
                                boolean dontAskAgain = (boolean) SharedPrefs.get(activity, permission
                                        , false);

                                // The flag defaults to false, so a permission never marked through
                                // the dialog gets the explanation dialog on denial; once true,
                                // denial is reported without any dialog.
                                if (dontAskAgain) {
                                    //已经点过取消并且不再提醒，那么无法再弹出系统权限弹窗了
                                    if (callback != null) {
                                        callback.onResult(false, requestCode);//就直接回调授权失败
                                    }
                                } else {
                                    //尚且没有点过取消，或者从未勾选过不再提醒，弹窗友好提示
                                    showPermissionRationale(activity, permission, requestCode, callback, enableRemember);
                                }
                            }
                        }
                    });
        } else {
            //已经拥有此权限
            if (callback != null) {
                // Granted permissions skip RxPermissions entirely and report success synchronously
                // on the calling thread.
                callback.onResult(true, requestCode);
            }
        }
    }

    /**
     * 对用户没有授权的权限进行权限说明弹窗
     *
     * @param activity
     * @param requestCode
     * @param callback
     */
    private static void showPermissionRationale(final Activity activity, final String permission, final int requestCode, final PermissionCallback callback, final boolean enableRemember) {
        // Looked up once and spliced into the storage and phone-state messages.
        String appName = getAppName(activity);
        String text = "\u2757\u2757\ufe0f\u2757\ufe0f\ud83d\udc49PermissionUtil类中未配置此权限的文案说明 请开发在该类中添加权限说明文案😁";
        //这里需要提前准备好你上下文背景描述文案
        switch (permission) {
            case Manifest.permission.READ_SMS: {
                text = "使用该功能需要读取短信/彩信权限,请前往系统设置开启权限。";
                break;
            }
            case Manifest.permission.BODY_SENSORS: {
                text = "使用该功能需要访问运动传感器权限,请前往系统设置开启权限。";
                break;
            }
            case Manifest.permission.READ_CALENDAR: {
                text = "使用该功能需要访问日历权限,请前往系统设置开启权限。";
                break;
            }
            case Manifest.permission.READ_CONTACTS: {
                text = "使用该功能需要访问联系人权限,请前往系统设置开启权限。";
                break;
            }
            case Manifest.permission.ACCESS_FINE_LOCATION: {
                text = "使用该功能需要定位权限,请前往系统设置开启权限。";
                break;
            }
            case Manifest.permission.RECORD_AUDIO: {
                text = "使用该功能需要麦克风权限,请前往系统设置开启权限。";
                break;
            }
            case Manifest.permission.CAMERA: {
                text = "使用该功能需要拍照权限,请前往系统设置开启权限。";
                break;
            }
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                text = "请在设置中开启存储空间权限，以正常使用" + appName + "功能";
                break;
            }
            case Manifest.permission.READ_PHONE_STATE: {
                text = "\t\t" + appName + "使用电话权限确定本机号码和设备ID,以保证帐号登录的安全性。" +
                        appName + "不会拨打其他号码或终止通话。请在设置中开启电话权限,以正常使用" + appName + "功能。";
                break;
            }
        }
        // Neither outside touches nor the back key dismiss the dialog; it closes only through
        // its buttons.
        new FeedbackDialog.Builder(activity)
                .setCanceledOnTouchOutside(false)//设置可否点击外面取消
                .setCancelable(false)
                .setShowRemember(enableRemember)
                .setMessage(text)
                .setNegativeButton("取消", new FeedbackDialog.OnClickListener() {
                    @Override
                    public void onClick(FeedbackDialog dialog, String input) {
                        if (callback != null) {
                            //权限授权失败
                            if (enableRemember) {
                                // The remember choice is stored as the don't-ask-again flag read
                                // in requestPermission, so a checked box makes later denials fail
                                // without showing this dialog.
                                SharedPrefs.put(activity, permission, dialog.isRememberChecked());
                            }
                            callback.onResult(false, requestCode);//就直接回调授权失败
                        }
                    }
                })
                .setPositiveButton("去设置", new FeedbackDialog.OnClickListener() {
                    @Override
                    public void onClick(FeedbackDialog dialog, String input) {
                        // Saves the same flag but does not call the callback; this path only sends
                        // the user to the app's settings screen.
                        if (enableRemember) {
                            SharedPrefs.put(activity, permission, dialog.isRememberChecked());
                        }
                        //打开APP详情
                        PermissionUtils.openAppSettings(activity);
                    }
                })
                .show();
    }
}
