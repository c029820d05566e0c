// Stand-in for the WeChat SDK's IWXAPI (served by com.tencent.mm.opensdk:wechat-sdk-android 6.8.0).
package com.h.a.a.e;

import com.h.a.a.c.d.a_2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class c_2 {

    private final IWXAPI api;

    c_2(IWXAPI api) {
        this.api = api;
    }

    /** sendReq: asks WeChat to open the mini program; false when it was not sent (e.g. no WeChat installed). */
    public boolean a(a_2 request) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = request.c;
        req.miniprogramType = request.e;
        return api.sendReq(req);
    }
}
