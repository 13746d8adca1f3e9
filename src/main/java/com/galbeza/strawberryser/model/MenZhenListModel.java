/*
 * Status code and a list of service offers. Each offer has an id, title, description and two
 * prices, plus a special-offer flag, a buy count and a list of image strings. Prices are kept as
 * strings such as 0.10 and 0.01, as in the sample, so decimal formatting survives.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MenZhenListModel implements Serializable {

    public int status;
    public ArrayList<MenZhenData> data;

    public class MenZhenData implements Serializable {
        /**
         * id : 4
         * title : 测试专家服务1
         * description : 测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试测试专家服务测试
         * is_tehui : 1
         * price : 0.10
         * t_price : 0.01
         * image : []
         * buy_record : 33
         */

        public String id;
        public String title;
        /**
         * isfull is an int, is absent from the sample, and stays 0 when a response omits it.
         */
        public int isfull;
        public String description;
        public String is_tehui;
        public String price;
        public String t_price;
        public String buy_record;
        /**
         * Arrives as an empty JSON array in the sample, giving an empty list rather than null.
         */
        public ArrayList<String> image;
    }
}
