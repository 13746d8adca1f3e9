/*
 * Holds, in public fields, a status code and a data block with three lists: doctor entries under
 * docinfo, diqu entries and office_list entries. Each doctor entry keeps its details as strings
 * plus a service block of four slots. The four slot classes share the same two int fields, an
 * is_on flag and a type number.
 */
package com.galbeza.strawberryser.doctor.model;

import java.util.List;

public class DocoterPagerModel {

    public int status;

    public FindDocData data;

    public class FindDocData {

        public List<DocList> docinfo;
        public List<FilterDiqu> diqu;
        public List<Office> office_list;
    }

    public class ServiceZhuangTai {
        public TypeOne type_1;
        public TypeTwo type_2;
        public TypeThree type_3;
        public TypeForu type_4;
    }

    public class DocList {
        public String office_id;
        public String uid;
        public String hos_name;
        public String headimg;
        public String desc;
        public String office_name;
        public String docid;
        public String auth_type;
        public String userid;
        public String reg_id;
        public String good_at;
        public String ys_attribute;
        public String name;
        public String jobs;
        public String answers;
        /**
         * Per-doctor service block holding the four slot objects type_1 to type_4.
         */
        public ServiceZhuangTai service;

    }


    public class TypeOne {
        public int is_on;
        public int type;
    }


    public class TypeTwo {
        public int is_on;
        public int type;
    }


    public class TypeThree {
        public int is_on;
        public int type;
    }


    public class TypeForu {
        public int is_on;
        public int type;
    }
}
