/*
 * Stand-in for the WeChat SDK's request base type (com.tencent.mm.sdk, not served by Maven
 * Central): what IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    /** Which kind of request this is (PayReq: {@link PayReq#COMMAND_PAY_BY_WX}). */
    public abstract int getType();

    /** Whether the request holds what it needs to be sent. */
    public abstract boolean checkArgs();
}
