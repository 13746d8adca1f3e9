package com.galbeza.strawberryser.menzhen.model;

import com.galbeza.strawberryser.model.BaseModel;

/**
 * 上传患者图片结果: the data holds the URL of the uploaded image.
 */
public class UploadImageResultModel extends BaseModel<UploadImageResultModel> {
    /**
     * The class is both the answer and its data, so the URL is read through getData().getUrl(),
     * not from the outer object.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
