/*
 * Response holder with a status and data carrying one int flag.
 */
package com.galbeza.strawberryser.huanxinchat.model;

public class TakeIdModel {
    public int status;
    public Data data;
    public static class Data{
        public int flag;
    }
}
