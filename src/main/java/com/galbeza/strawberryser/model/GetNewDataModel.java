/*
 * Status code plus a data block of five strings: username, mobile, hospital, keshi and time.
 */
package com.galbeza.strawberryser.model;

public class GetNewDataModel  {

    public int status;
    public GetNewData data;

    public class GetNewData {
        public String username;
        public String mobile;
        public String hospital;
        public String keshi;
        public String time;
    }
}
