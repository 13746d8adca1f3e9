/*
 * Mirrors a clinic doctor list response, with status, clinic_id, price and isfull at the top level
 * and one MenZhenDocDetails entry in data for each doctor.
 */
package com.galbeza.strawberryser.menzhen.model;

import java.util.ArrayList;

/**
 * 门诊医生列表
 */
public class MenZhenDocModel {
    public int status;
    public String clinic_id;
    public String price;
    public String isfull;
    public ArrayList<MenZhenDocDetails> data;

    public class MenZhenDocDetails {
        public String id;
        public String keshi;
        public String name;
        public String auth_type;
        public String hospital_name;
        public String ys_attribute;
        public String touxiang;
        public String zhicheng;
        public String jieshao;
        /**
         * Each entry has its own isfull text beside the list-level isfull.
         */
        public String isfull;
    }
}
