package com.galbeza.strawberryser.more.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for the user's notification list; 30002 means there are none.
 */
public class MyNotificationList implements Serializable {
    /**
     * 30002 is the empty case, so check it before using the list.
     */
    public int status;
    /**
     * Null when the response omits data, so check it before iterating.
     */
    public List<SystemNotificationList> data;

    /**
     * One notification: the sender's name and avatar, the time and the text.
     */
    public static class SystemNotificationList implements Serializable {
        public String name;
        public String headimg;
        /**
         * Send time as text, reformatted for display.
         */
        public String time;
        public String send_content;
    }
}
