/*
 * Unlike the status wrappers elsewhere, the result code sits in a header object as statusCode,
 * beside a msg. The body holds three lists: articles, top articles and categories. Article items
 * carry aid, cid, title, readurl, content and pic as strings. Top items carry the same fields
 * minus content.
 */
package com.galbeza.strawberryser.model;

import java.util.List;

public class HealthHeaderModel {

    /**
     * header : {"statusCode":200,"msg":"请求数据成功"}
     */

    public Header header;
    public TitleBody body;

    public class Header {
        /**
         * statusCode : 200
         * msg : 请求数据成功
         */

        public int statusCode;
        public String msg;
    }

    public class TitleBody {
        public List<ArticleList> articleList;
        public List<ArticleTop> articleTop;
        public List<ArticleCate> articleCate;
    }

    public class ArticleList {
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
        /**
         * pic is absent from the sample above; when a response omits it, the field stays null.
         */
        public String pic;
    }

    public class ArticleTop {
        /**
         * aid : 1
         * cid : 2
         * title : 测试数据
         * readurl : 鞠躬
         * pic : 111
         */

        public String aid;
        public String cid;
        public String title;
        public String readurl;
        public String pic;
    }

    /**
     * Category ids are strings, unlike the numeric statusCode in the header.
     */
    public class ArticleCate {
        /**
         * id : 1
         * name : 测试测试测试
         */

        public String id;
        public String name;
    }
}
