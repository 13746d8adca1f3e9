/*
 * Status code and a list of chat entries, each giving an id, message text, source, avatar image
 * and a string type.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;
import java.util.List;

public class ChatRecordModel implements Serializable {
    public int status;

    public List<ChatData> data;

    public class ChatData implements Serializable {
        public String id;
        public String message;
        public String source;
        public String headimg;
        public String type;//1图片  非1是文字

        @Override
        public String toString() {
            // Quotes each string field; a null field prints as 'null', which looks the same as the
            // literal text "null".
            return "ChatData{" +
                    "id='" + id + '\'' +
                    ", message='" + message + '\'' +
                    ", source='" + source + '\'' +
                    ", headimg='" + headimg + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The list is printed through List.toString, which calls each entry's toString, so the
        // output nests one ChatData block per message; a null list prints as data=null.
        return "ChatRecordModel{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
