/*
 * Status code with a data block carrying one message string.
 */
package com.galbeza.strawberryser.model;

public class NewPassWordModel {


    /**
     * status : 200
     * data : {"msg":"修改密码成功"}
     */

    public int status;
    public NewPassWordData data;

    public class NewPassWordData {
        /**
         * msg : 修改密码成功
         */

        public String msg;
    }
}
