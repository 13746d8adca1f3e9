/*
 * Status code with a data block of a message and a code string.
 */
package com.galbeza.strawberryser.model;

public class SendCodeModel {
    public int status;
    public SendCodedata data;

    public class SendCodedata {
        public String msg;
        public String code;
    }
}
