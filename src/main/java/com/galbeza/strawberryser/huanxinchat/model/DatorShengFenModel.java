/*
 * Response holder with a status and data carrying thumb and identity strings.
 */
package com.galbeza.strawberryser.huanxinchat.model;

public class DatorShengFenModel {
    public int status;
    public ShengFenData data;
    public class ShengFenData{
       public String thumb;
       public String identity;
    }

}
