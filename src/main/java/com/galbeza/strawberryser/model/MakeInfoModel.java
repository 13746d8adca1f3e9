/*
 * Status code with a data block of a message and an order number, both strings as in the sample.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;

public class MakeInfoModel implements Serializable{

    /**
     * status : 200
     * data : {"msg":"成功","order_sn":"201611221802544180"}
     */

    public int status;
    public MakeInfoData data;

    public class MakeInfoData implements Serializable{
        /**
         * msg : 成功
         * order_sn : 201611221802544180
         */

        public String msg;
        public String order_sn;
    }
}
