/*
 * Status code with a list of articles carrying aid, cid, title, readurl, pic and content, all as
 * strings.
 */
package com.galbeza.strawberryser.model;

import java.util.ArrayList;

public class HealthReadModel {
    public int status;
    public ArrayList<ReadData> data;
    public class ReadData{
        public String aid;
        public String cid;
        public String title;
        public String readurl;
        public String pic;
        public String content;
    }
}
