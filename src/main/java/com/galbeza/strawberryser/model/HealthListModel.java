/*
 * Uses the same header and statusCode shape as HealthHeaderModel. Here the body is a bare list of
 * articles, each with the six string fields of that model's ArticleList. The classes are separate,
 * though, and not shared.
 */
package com.galbeza.strawberryser.model;

import java.util.List;

public class HealthListModel {

    /**
     * header : {"statusCode":200,"msg":"请求数据成功"}
     */

    public Header header;
    public List<Body> body;

    public class Header {
        /**
         * statusCode : 200
         * msg : 请求数据成功
         */

        public int statusCode;
        public String msg;
    }

    public class Body {
        /**
         * aid : 4
         * cid : 55
         * title : 微信测试文章添加
         * readurl : 1111111111111111111111111111111
         * content : 1
         */

        public String aid;
        public String cid;
        public String title;
        public String readurl;
        public String content;
        public String pic;
    }
}
