/*
 * Stand-in for the WeChat SDK's event handler (com.tencent.mm.sdk, not served by Maven Central):
 * IWXAPI.handleIntent hands it what WeChat sent the app.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
