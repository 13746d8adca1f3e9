package com.galbeza.strawberryser.more.bean;

import java.io.Serializable;

/**
 * One city of a province in the region list. A province's city list is passed in an Intent.
 */
public class DiquChild implements Serializable {
    public String id;
    /**
     * The text each SelCityAdapter row displays.
     */
    public String name;
}
