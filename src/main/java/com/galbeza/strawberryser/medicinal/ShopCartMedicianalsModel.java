/*
 * Holds a list of cart items along with their total count and total price. Both setters take an
 * int and widen it into a double field. The list is read through getDate and written through
 * setData.
 */
package com.galbeza.strawberryser.medicinal;

import java.util.List;

public class ShopCartMedicianalsModel {

    List<ShopCartMedicianalItemModel> data;
    private double numSum;
    private double sumPrice;

    public double getNumSum() {
        return numSum;
    }

    public void setNumSum(int numSum) {
        this.numSum = numSum;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(int sumPrice) {
        this.sumPrice = sumPrice;
    }

    public List<ShopCartMedicianalItemModel> getDate() {
        return data;
    }

    public void setData(List<ShopCartMedicianalItemModel> data) {
        this.data = data;
    }

}
