/*
 * Status code with a data block holding a single tip string.
 */
package com.galbeza.strawberryser.model;

public class HomeTiShiModel {
    public int status;
    public HOmeTiShiData data;

    public class HOmeTiShiData {
        public String tip;
    }
}
