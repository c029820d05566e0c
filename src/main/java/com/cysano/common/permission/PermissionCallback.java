/*
 * Receives whether a permission request was granted, along with the request code that identifies
 * it.
 */
package com.cysano.common.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    void onResult(boolean granted, int requestCode);
}
