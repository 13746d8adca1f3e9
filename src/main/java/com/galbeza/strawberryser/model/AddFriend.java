/*
 * Status code with a data block carrying a single hid string.
 */
package com.galbeza.strawberryser.model;

import java.io.Serializable;

public class AddFriend implements Serializable {
    public int status;
    public AddriendData data;

    public class AddriendData implements Serializable {
        public String hid;
    }



}
