/*
 * Wraps a status code around a settings block holding a clinic switch, a service phone, a version
 * and its description, plus an entry list shaped like the one in Ad.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;
import java.util.List;

public class Add implements Serializable {
    public int status;
    public Ads data;

    public static class Ads implements Serializable{
        public int clinic_open;//问诊开关0关闭，1开启
        public String customer_phone;//客服电话
        public String version;//版本
        public String describe;//版本描述
        /**
         * Same fields as Ad.Data, but declared as a separate nested class, so the two are not
         * interchangeable types.
         */
        public List<Data> data;

        public static class Data implements Serializable{
            public int id;
            public String imgUrl;
            public String url;
            public String name;
            public int iswap;//是否webview跳转 1是webview 0不是web 3跳转登录

        }
    }


}
