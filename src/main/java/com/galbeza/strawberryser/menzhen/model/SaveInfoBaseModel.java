/*
 * Result of saving the base history info. It extends BaseModel with itself as the type argument
 * and adds chatroom_id and clinic_name, each with an accessor.
 */
package com.galbeza.strawberryser.menzhen.model;

import com.galbeza.strawberryser.model.BaseModel;

/**
 * 保存病史上传基本信息
 */
public class SaveInfoBaseModel extends BaseModel<SaveInfoBaseModel> {

    /**
     * chatroom_id
     */
    private String chatroom_id;
    private String clinic_name;

    public String getClinic_name() {
        return clinic_name;
    }

    public void setClinic_id(String clinic_id) {
        this.clinic_name = clinic_id;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }
}
