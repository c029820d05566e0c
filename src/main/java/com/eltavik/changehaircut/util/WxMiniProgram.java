/*
 * Opens a WeChat mini program through the OpenSDK: it builds an IWXAPI for the application context
 * and sends a launch request for the configured mini program's release build.
 */
package com.eltavik.changehaircut.util;

import com.eltavik.changehaircut.application.UniversalApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxMiniProgram {

    public static void launch() {
        IWXAPI api = WXAPIFactory.createWXAPI(UniversalApplication.getContext(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        // Selects the released build, not a test or preview build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // The boolean result of sendReq is discarded, so the caller cannot tell whether the
        // request went out.
        api.sendReq(req);

    }
}
