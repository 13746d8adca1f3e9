/*
 * Status code with a data block holding an int flag and a message.
 */
package com.galbeza.strawberryser.model;

public class CallAgainModel {
    public int status;
    public CallData data;

    public class CallData {
        public int flag;
        public String msg;
    }
}
