/*
 * Status code with data as a plain string, which in the sample carries an error message for status
 * 500.
 */
package com.galbeza.strawberryser.model;

public class FinishOrderModel {

    /**
     * status : 500
     * data : 订单id不能为空
     */

    public int status;
    public String data;

}
