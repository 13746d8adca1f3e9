package com.galbeza.strawberryser.more.bean;

import java.io.Serializable;

/**
 * Response for the user's profile shown on the "more" page.
 */
public class PersonalInformation implements Serializable {
    /**
     * No status field here, so PersonalInformationActivity checks the status on the raw JSON
     * before parsing into this class.
     */
    public PersonalInformationData data;

    public static class PersonalInformationData implements Serializable {
        public String nickname;
        /**
         * May be null or the text "null" when the user wrote none.
         */
        public String desc;
        public String headimg;
        /**
         * Image URL of the user's QR code.
         */
        public String qrcode_img;
        /** The chosen region as "province city"; empty until one is picked. */
        public String region;
    }
}
