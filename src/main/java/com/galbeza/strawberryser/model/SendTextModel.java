/*
 * Status code with a data block of eight strings, such as ask, order and doctor ids, plus hid and
 * password-style values.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;

public class SendTextModel implements Serializable{

    public int status;
    public SendTextData data;

    public class SendTextData implements Serializable{
        public String askid;
        public String orderid;
        public String msg;
        public String doctorid;
        public String doc_hid;
        public String doc_id;
        public String hid;
        public String doc_hpwd;
    }
}
