package com.galbeza.strawberryser.more.model;

import com.galbeza.strawberryser.model.BaseModel;

import java.util.List;

/**
 * Response for the news and ad list; each list entry is itself a MyNewsModel holding one item.
 */
public class MyNewsModel extends BaseModel<List<MyNewsModel>> {
    /**
     * These are filled on the entries of the inherited data list; each entry carries one news or
     * ad item.
     */
    private String id;
    private String name;
    private String describe;
    private String imgUrl;
    private String url;
    /**
     * The server's time text, kept unparsed.
     */
    private String addtime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getAddtime() {
        return addtime;
    }
}
