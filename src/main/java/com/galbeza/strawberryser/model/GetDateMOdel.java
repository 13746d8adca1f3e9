/*
 * Status code with a data block whose time arrives as a string of digits, as in the sample, not as
 * a number.
 */
package com.galbeza.strawberryser.model;

public class GetDateMOdel {


    /**
     * status : 200
     * data : {"time":"1481615203"}
     */

    public int status;
    public Datedata data;

    public class Datedata {
        /**
         * time : 1481615203
         */

        public String time;
    }
}
