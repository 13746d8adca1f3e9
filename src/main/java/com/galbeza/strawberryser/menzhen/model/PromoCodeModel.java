package com.galbeza.strawberryser.menzhen.model;

/**
 * 优惠卷: one promo code of the user. type is "1" for a price reduction (yh_price), "2" for free
 * and "3" for a discount (discount, e.g. 8 for 8折); clinic_name is "通用" when any clinic
 * accepts it.
 */
public class PromoCodeModel {
    private String coupon_code;
    private String title;
    private String start_date;
    private String end_date;
    /**
     * type and discount are strings, so compare them with "1", "2" and "3" rather than as numbers.
     */
    private String type;
    /**
     * For example, a discount of "8" (8折) means paying 80, not 100.
     */
    private String discount;
    /**
     * The reduction is meaningful only when type is "1".
     */
    private String yh_price;
    private boolean can_use;
    private String clinic_name;

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getType() {
        return type;
    }

    public String getDiscount() {
        return discount;
    }

    public String getYh_price() {
        return yh_price;
    }

    /**
     * False when the code cannot be used for this clinic.
     */
    public boolean isCan_use() {
        return can_use;
    }

    public String getClinic_name() {
        return clinic_name;
    }
}
