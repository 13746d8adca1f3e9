/*
 * Status code with an order block whose fields are all strings. In the sample, ordersn and
 * order_sn hold the same value.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;

public class GraphicOrderModel implements Serializable{

    /**
     * status : 200
     * data : {"orderid":"20","ordersn":"201612241439248224","msg":"成功","order_sn":"201612241439248224"}
     */

    public int status;
    public GraphicOrderData data;

    public class GraphicOrderData implements Serializable{
        /**
         * orderid : 20
         * ordersn : 201612241439248224
         * msg : 成功
         * order_sn : 201612241439248224
         */

        public String orderid;
        /**
         * Both ordersn and order_sn are mapped, since the sample response sends both keys.
         */
        public String ordersn;
        public String msg;
        public String order_sn;
    }
}
