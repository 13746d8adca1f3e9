/*
 * Stand-in for the WeChat SDK's response base type (com.tencent.mm.sdk, not served by Maven
 * Central): what WeChat answers a request with, handed to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    /**
     * Unlike WeChat's SDK, this stub has no codes below -2.
     */
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    /** ERR_OK when the request was carried out. */
    public int errCode;
    public String errStr;

    /** Which kind of request this answers. */
    public abstract int getType();
}
