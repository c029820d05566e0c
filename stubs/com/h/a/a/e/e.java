// Stand-in for the WeChat SDK's WXAPIFactory (served by com.tencent.mm.opensdk:wechat-sdk-android 6.8.0).
package com.h.a.a.e;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class e {

    /** createWXAPI(context, appId). */
    public static c_2 a(Context context, String appId) {
        return new c_2(WXAPIFactory.createWXAPI(context, appId));
    }
}
