/*
 * Status code plus a list of id and name pairs, both kept as strings.
 */
package com.galbeza.strawberryser.model;

import java.util.ArrayList;

public class ArticleCateModel {
    public int status;
    public ArrayList<ArticleCateData> data;

    public class ArticleCateData {
        public String id;
        public String name;
    }
}
