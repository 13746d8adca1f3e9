package com.galbeza.strawberryser.model;

import java.io.Serializable;

/**
 * Response to the check whether the user already has an order with a doctor: the order state,
 * the order and chat ids, the doctor's profile and the booking details.
 */
public class IsOrederModel implements Serializable {
    public int status;
    public IsOrederData data;

    /**
     * The nested classes are Serializable too, because Java serialization of this response fails
     * on any field whose type is not.
     */
    public static class IsOrederData implements Serializable {
        /**
         * 0 means the purchase dialog is shown, 1 an order already exists, 2 there is no order yet.
         */
        public int flag;
        /**
         * With flag 1 or 2: 1 continues in the same service, 3 a private-doctor service is still open.
         */
        public int tip;
        public String orderid;
        public String ordersn;
        public String askid;
        public String hid;
        public String doc_hid;
        public DocInfo docinfo;
        /**
         * The booking details, reached as data.data from the response because the outer field is
         * also named data.
         */
        public OrderInfo data;

        public static class DocInfo implements Serializable {
            public String id; //医生id
            public String docid; //医生ID
            public String name; //医生名字
            public String yname; //医院名字
            public String hangyezhicheng; //医生头衔
            public String headimg; //头像地址
            public String office_name; //科室名字
            public String shengname;
            public String cityname;
            public String hospital_address; //医院地址
            public String mobile; //医生电话
            public String price;
            /**
             * An int, while the other doctor fields, price included, arrive as strings.
             */
            public int use_sum; //用过的人数
        }

        public static class OrderInfo implements Serializable {
            public String username;
            public String mobile;
            /**
             * Call length in seconds, as a numeric string.
             */
            public String whenlong;
            public String yuyuetime; //预约时间
            public String expired_time; //服务期限
        }
    }
}
