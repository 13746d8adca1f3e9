/*
 * Status code with a data block carrying one filepath string.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;

public class SendMsgModel implements Serializable{
    public int status;
    public SendImagData data;

    public class SendImagData implements Serializable {
        public String filepath;
    }
}
