package com.galbeza.strawberryser.menzhen.model;

import com.galbeza.strawberryser.model.BaseModel;

/**
 * 使用优惠卷: response to redeeming a promo code. On success the data holds the redeemed code;
 * otherwise msg says why it failed.
 */
public class PromoCodeResultModel extends BaseModel<PromoCodeModel> {
    /**
     * Read it beside the status; it is null when the answer carries no msg.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
