/*
 * Mirrors a clinic-related response. It has a status and a data object with isfull, title,
 * description, price fields and three lists: news, doctor and flow. The lists hold public-field
 * inner classes with no accessors.
 */
package com.galbeza.strawberryser.menzhen.model;

import java.util.ArrayList;

public class XiangGuanMenZhenModel {
    public int status;
    public XiangGuanMenZhenData data;

    public class XiangGuanMenZhenData {
        public int isfull;
        public String title;
        public String description;
        public String price;
        /**
         * is_tehui and t_price are text fields kept beside price.
         */
        public String is_tehui;
        public String t_price;
        public ArrayList<News> news;
        public ArrayList<Doctor> doctor;
        public ArrayList<Flow> flow;

        public class Flow {
            public String step_num;
            public String intro;
        }

        /**
         * Doctor uses uid, hos_name and office_name, where MenZhenDocModel uses id, hospital_name
         * and keshi.
         */
        public class Doctor {
            public String uid;
            public String headimg;
            public String name;
            public String hos_name;
            public String office_name;
            public String jobs;
            public String ys_attribute;
            public String auth_type;
            public String jieshao;

        }

        public class News {
            public String id;
            public String title;
        }
    }

}
