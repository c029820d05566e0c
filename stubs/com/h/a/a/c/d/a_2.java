// Stand-in for the WeChat SDK's WXLaunchMiniProgram.Req (served by com.tencent.mm.opensdk:wechat-sdk-android 6.8.0).
package com.h.a.a.c.d;

public class a_2 {

    /** The mini program's user name (its original id). */
    public String c;
    /** 0 release, 1 test, 2 preview. */
    public int e;
}
