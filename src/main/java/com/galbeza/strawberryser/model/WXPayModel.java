/*
 * A flat set of nine string fields with no status wrapper, unlike the other models. Every value,
 * including return_code, is kept as a string.
 */
package com.galbeza.strawberryser.model;

public class WXPayModel {

    public String appid;
    public String prepay_id;
    public String trade_type;
    public String mch_id;
    public String nonce_str;
    public String sign;
    public String return_msg;
    public String return_code;
    public String device_info;
}
