/*
 * Holds a status code and a list of entries, each with an id, an image URL, a target URL, a name
 * and an int iswap code.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;
import java.util.List;

public class Ad implements Serializable {
    public int status;
    public List<Data> data;

    public static class Data implements Serializable{
        public int id;
        public String imgUrl;
        public String url;
        public String name;
        public int iswap;//是否webview跳转 1是webview 0不是web 3跳转登录
    }
}
