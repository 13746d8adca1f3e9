package com.galbeza.strawberryser.more.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for the province and city list (also read from a local asset).
 */
public class Diqu implements Serializable {
    public int status;
    /**
     * The provinces in the order received; null if the JSON has no data.
     */
    public List<Diqu1> data;
}
