package com.galbeza.strawberryser.more.bean;

import java.io.Serializable;

/**
 * Response to changing the password; 30001 comes with a message to show.
 */
public class ChangePsd implements Serializable {
    /**
     * Gson leaves this 0 when the response carries no status field.
     */
    public int status;
    public ChangePsdData data;

    public static class ChangePsdData implements Serializable {
        public String msg;
    }
}
