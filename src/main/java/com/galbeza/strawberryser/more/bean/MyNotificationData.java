package com.galbeza.strawberryser.more.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for the system message list; 30002 means there are none.
 */
public class MyNotificationData implements Serializable {
    /**
     * Compare with 30002 before reading data; Gson leaves a missing list null.
     */
    public int status;
    public List<SystemNotificationData> data;

    /**
     * One system message: the sender's avatar, the time and the text.
     */
    public static class SystemNotificationData implements Serializable {
        public String headimg;
        public String time;
        public String send_content;
    }
}
