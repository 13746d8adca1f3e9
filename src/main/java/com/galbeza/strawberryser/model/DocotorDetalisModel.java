/*
 * Status code with a doctor detail block made of four parts: a doctor profile, two question lists
 * and a price table. Every profile field is a string, including counts such as ans_sum. All nested
 * classes are inner, non-static classes, so each needs an enclosing instance when built directly.
 * Each price entry carries a price string, an on flag, a type and a buyer count.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DocotorDetalisModel implements Serializable {

    public int status;
    public DocoDetalsData data;


    public class DocoDetalsData implements Serializable {
        public DocInfo docinfo;
        /**
         * Info and Info2 share their field names, but ask_id is a long here and a String in Info2,
         * so code reading both lists must handle each form.
         */
        public ArrayList<Info> info;
        public ArrayList<Info2> info2;
        /**
         * Holds one entry per service type, keyed type_1 to type_4.
         */
        public DocPrice price;


        public class DocInfo implements Serializable {
            public String  id; //医生id
            public String docid; //医生ID
            public String name;  //医生名字
            public String yname; //医院名字
            public String hangyezhicheng; //医生头衔
            public String headimg; //头像地址
            public String sheng;  //城市
            public String shengname; //城市名字
            public String cityname; //城市名字
            public String ans_sum; //提问人数
            public String office_name; //科室名字
            public String hospital_address; //医院地址
            public String shanchanglingyu; //擅长领域
            public String time; //回答时间
            public String auth_type;  //v标图标
            public String yiyuan;
            public String mobile;
            public String ys_attribute;
            public String office_id;
        }

        public class Info implements Serializable {
            public long ask_id;
            public String content;
            public String answer_time;
            public String title;
            public String uid;

        }

        public class Info2 implements Serializable {
            public String ask_id;
            public String content;
            public String answer_time;
            public String title;
            public String uid;
        }

        public class DocPrice implements Serializable {
            public Type_1 type_1;
            public Type_2 type_2;
            public Type_2 type_3;
            public Type_4 type_4;

            /**
             * Price stays a string, so any arithmetic on it needs parsing first; is_on and number
             * are plain ints.
             */
            public class Type_1 implements Serializable {
                public String price; //售价
                public int is_on;//状态
                public int type;
                public int number;//购买人数
            }

            public class Type_2 implements Serializable {
                public String price; //售价
                public int is_on;//状态
                public int type;
                public int number;//购买人数
            }
            public class Type_3 implements Serializable {
                public String price; //售价
                public int is_on;//状态
                public int type;
                public int number;//购买人数
            }
            public class Type_4 implements Serializable {
                public String price; //售价
                public int is_on;//状态
                public int type;
                public int number;//购买人数
            }



        }
    }
}
