/*
 * Holds a payment status response: an int status, a message and data as a single string.
 */
package com.galbeza.strawberryser.menzhen.model;

/**
 * 支付成功状态
 */
public class PayZhuangTaiModel {
    public int status;
    public String msg;
    public String data;
}
