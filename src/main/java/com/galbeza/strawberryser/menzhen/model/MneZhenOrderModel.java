/*
 * Mirrors a clinic payment order response with a status, a message and OrderData.
 */
package com.galbeza.strawberryser.menzhen.model;

/**
 * 门诊支付订单
 */
public class MneZhenOrderModel {
    public int status;
    public String msg;
    public OrderData data;
    public class OrderData{
        public String order_sn;
        public String price;
        public String yh_price;
        /**
         * total_price is a double, while price and yh_price stay as text.
         */
        public double total_price;
    }
}
