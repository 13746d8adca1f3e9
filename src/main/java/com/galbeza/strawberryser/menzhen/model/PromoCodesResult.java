package com.galbeza.strawberryser.menzhen.model;

import com.galbeza.strawberryser.model.BaseModel;

import java.util.List;

/**
 * 优惠卷列表: response listing the user's promo codes for a clinic. 30002 means there are none.
 */
public class PromoCodesResult extends BaseModel<List<PromoCodeModel>> {
}
