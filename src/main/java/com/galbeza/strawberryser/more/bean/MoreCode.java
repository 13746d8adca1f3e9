package com.galbeza.strawberryser.more.bean;

import java.io.Serializable;

/**
 * Response for the app download QR code, with the addresses of the about page and the service
 * agreement.
 */
public class MoreCode implements Serializable {
    /**
     * There is no status field, so Gson skips any status the response carries.
     */
    public MoreCodeData data;

    public static class MoreCodeData implements Serializable {
        /**
         * Image URL of the QR code.
         */
        public String qrcode;
        public String about;
        public String service;
    }
}
