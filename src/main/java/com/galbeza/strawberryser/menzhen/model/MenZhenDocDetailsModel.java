/*
 * Mirrors a response for one clinic doctor's details. It has a status code and a data object whose
 * public fields, including a list of Assistant entries, are set directly with no accessors.
 */
package com.galbeza.strawberryser.menzhen.model;

import java.util.ArrayList;

/**
 * 门诊医生详情
 */
public class MenZhenDocDetailsModel {
    public int status;
    public DocoDetalsData data;

    /**
     * This is a non-static inner class, so each instance needs an enclosing
     * MenZhenDocDetailsModel.
     */
    public class DocoDetalsData {

        public String id;
        public String keshi;
        public String name;
        public String hospital_name;
        public String ys_attribute;
        public String shanchanglingyu;
        public String zhicheng;
        public String touxiang;
        public String auth;
        public String clinic_id;
        public String price;
        public ArrayList<Assistant> assistant;
        /**
         * isfull is an int here, while MenZhenDocModel keeps its isfull fields as String.
         */
        public int isfull;

        public class Assistant {
            public String name;
            public String intro;
            public String sex;
            public String thumb;
        }
    }

}
