/*
 * Extends the order model with an integer consultation type.
 */
package com.galbeza.strawberryser.huanxinchat.model;

import com.galbeza.strawberryser.model.IsOrederModel;

public class ChatPropertyModel extends IsOrederModel {
    private int zixunType;

    public int getZixunType() {
        return zixunType;
    }

    public void setZixunType(int zixunType) {
        this.zixunType = zixunType;
    }

    /**
     * Prints only zixunType; the inherited order fields do not appear in the output.
     */
    @Override
    public String toString() {
        return "ChatPropertyModel{" +
                "zixunType=" + zixunType +
                '}';
    }
}
