/*
 * Mirrors a doctor comment list response. Each entry in data carries doctor_id, uid, star_num,
 * comments and time, plus nested user and doctor objects.
 */
package com.galbeza.strawberryser.menzhen.model;

import java.util.ArrayList;

/**
 * 评论医生列表
 */
public class PingLunListModel {
    public int status;
    public ArrayList<PingLunListData> data;

    public class PingLunListData {
        public String doctor_id;
        public String uid;
        /**
         * star_num is text, not a number.
         */
        public String star_num;
        public String comments;
        public String time;
        public PingLunUser user;
        public PingLunDoctor doctor;

        /**
         * PingLunDoctor and PingLunUser are non-static inner classes, so each needs an enclosing
         * PingLunListData.
         */
        public class PingLunDoctor {
            public String name;
            public String zhicheng;
        }

        public class PingLunUser {
            public String name;
            public String headimg;
        }
    }
}
