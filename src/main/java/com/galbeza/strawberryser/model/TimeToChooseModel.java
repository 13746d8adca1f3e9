/*
 * Status code with a message and a time string formatted as year-month-day hours:minutes, as in
 * the sample.
 */
package com.galbeza.strawberryser.model;

public class TimeToChooseModel {


    /**
     * status : 200
     * data : {"msg":"验证成功","time":"2016-11-23 17:11"}
     */

    public int status;
    public TimtToData data;

    public class TimtToData {
        /**
         * msg : 验证成功
         * time : 2016-11-23 17:11
         */

        public String msg;
        public String time;
    }
}
