/*
 * Stand-in for the WeChat SDK's pay response (com.tencent.mm.sdk, not served by Maven Central):
 * the outcome of a PayReq, with its prepay id and extData.
 */
package com.tencent.mm.sdk.openapi;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return PayReq.COMMAND_PAY_BY_WX;
    }
}
