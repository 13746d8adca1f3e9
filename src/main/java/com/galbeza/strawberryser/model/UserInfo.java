/*
 * Status code with a profile block of eight strings: id, names, avatar, hospital, keshi, specialty
 * and title.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public int status;
    public UserInfoData data;

    public class UserInfoData implements Serializable {
        public String id;
        public String yishengname;
        public String touxiang;
        public String hospital_name;
        public String keshi;
        public String shanchanglingyu;
        public String name;
        public String zhicheng;
    }
}
