/*
 * Status code and a list of recommended experts, each carrying a profile as strings plus a service
 * block. The service block has one entry per type, keyed type_1 to type_4. Each entry pairs a type
 * string with an int is_on flag; the sample above shows type_4 at 0 while the others are 1.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;
import java.util.List;

public class ExpertsRecommendModel implements Serializable {


    public int status;
    public List<ExpertData> data;

    /**
     * answer_num is a string, so any numeric use needs parsing.
     */
    public class ExpertData implements Serializable {

        public String id;
        public String name;
        public String zhicheng;
        public String ys_attribute;
        public String answer_num;
        public String auth_type;
        public ExpertService service;
        public String thumb;
        public String touxiang;
        public String yiyuan;
        public String keshi;
        public String userid;
        public String shanchanglingyu;
    }

    /**
     * Its four fields use four distinct classes of the same shape, so values cannot be handled
     * through one shared type.
     */
    public class ExpertService implements Serializable {
        /**
         * type_2 : {"type":"2","is_on":1}
         * type_1 : {"type":"1","is_on":1}
         * type_3 : {"type":"3","is_on":1}
         * type_4 : {"type":"4","is_on":0}
         */

        public TypeTwo type_2;
        public TypeOne type_1;
        public TypeThree type_3;
        public TypeForu type_4;
    }

    public class TypeOne implements Serializable {
        /**
         * type : 1
         * is_on : 1
         */

        public String type;
        public int is_on;
    }

    public class TypeTwo implements Serializable {
        /**
         * type : 2
         * is_on : 1
         */

        public String type;
        public int is_on;
    }

    public class TypeThree implements Serializable {
        /**
         * type : 3
         * is_on : 1
         */

        public String type;
        public int is_on;
    }

    public class TypeForu implements Serializable {
        /**
         * type : 4
         * is_on : 1
         */

        public String type;
        public int is_on;
    }
}
