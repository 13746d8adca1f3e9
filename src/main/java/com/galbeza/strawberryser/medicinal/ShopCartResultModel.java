/*
 * Carries a message plus the cart's total price and item count after a quantity change.
 * ShopCartListAdapter reads the two totals through getData() once getStatus() returns 10000.
 */
package com.galbeza.strawberryser.medicinal;

import com.galbeza.strawberryser.model.BaseModel;

public class ShopCartResultModel extends BaseModel<ShopCartResultModel> {

    private String msg;

    private double sumPrice;
    private int numSum;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public void setNumSum(int numSum) {
        this.numSum = numSum;
    }

    public String getMsg() {
        return msg;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public int getNumSum() {
        return numSum;
    }
}
