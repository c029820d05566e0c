package com.eltavik.changehaircut.util;

import com.eltavik.changehaircut.application.UniversalApplication;

public class WxMiniProgram {

    /**
     * Builds one request and passes it to the API object. Nothing is returned or checked.
     */
    public static void launch() {
        com.h.a.a.e.c_2 api = com.h.a.a.e.e.a(UniversalApplication.getContext(), "YOUR_WECHAT_APP_ID");
        com.h.a.a.c.d.a_2 req = new com.h.a.a.c.d.a_2();
        req.c = "YOUR_MINI_PROGRAM_ID";
        req.e = 0;
        api.a(req);

    }
}
