package com.galbeza.strawberryser.more.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One province of the region list, with its cities.
 */
public class Diqu1 implements Serializable {
    public String id;
    public String name;
    /**
     * May be null; an adapter built from it then shows no rows.
     */
    public List<DiquChild> child;
}
