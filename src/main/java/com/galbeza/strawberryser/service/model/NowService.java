/*
 * Carries one service order and its doctor as mutable fields: order identifiers and status text,
 * the question with its images and type, the doctor's details, and chat and clinic references.
 * NowServiceDate holds a list of these. Nothing here validates or derives a value: each getter
 * returns the field as stored, and each setter overwrites it. Fields that neither constructor sets
 * start as null, or as false for the two booleans. toString covers only the fields the
 * fourteen-argument constructor takes.
 */
package com.galbeza.strawberryser.service.model;

import java.util.ArrayList;

public class NowService {

    private String id;
    /**
     * Order text, price and status are kept as Strings, so a price such as "30.00" is never parsed
     * here and comparisons on these fields are by text.
     */
    private String order_str;
    private String price;
    private String status_str;
    private String status_em;
    private String ask_content;
    private String doctor_id;
    private String doctor_touxiang;
    private String doctor_name;
    private String doctor_zhicheng;
    private String doctor_keshi;

    /**
     * Defaults to false until setPatient_fill is called; its getter is named with get rather than
     * is.
     */
    private boolean patient_fill;


    private String doctor_hospital;
    private String answer_num;
    private String time;
    private String askid;
    /**
     * The list passed to setAsk_img is stored directly, so later changes the caller makes to that
     * list show through getAsk_img.
     */
    private ArrayList<String> ask_img;
    /**
     * Written only through setaAsk_type and read through getAsk_type.
     */
    private String ask_type;
    private String doctor_hxid;
    private String order_sn;
    private String clinic_name;
    private String clinic_id;
    /**
     * Public as well as having isServertype and setServertype, so it can be changed either way.
     */
    public boolean servertype;

    /**
     * The chatroom_id field is declared below these accessors and is null until set.
     */
    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    private String chatroom_id;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }

    public String getClinic_id() {
        return clinic_id;
    }

    public void setClinic_id(String clinic_id) {
        this.clinic_id = clinic_id;
    }

    public boolean isServertype() {
        return servertype;
    }

    public void setServertype(boolean servertype) {
        this.servertype = servertype;
    }

    /**
     * A String rather than a boolean, so it carries whatever text the caller stored, and it starts
     * as null.
     */
    private String is_finished;

    public String getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(String is_finished) {
        this.is_finished = is_finished;
    }

    public boolean getPatient_fill() {
        return patient_fill;
    }

    public void setPatient_fill(boolean is_finished) {
        this.patient_fill = is_finished;
    }

    public NowService() {
    }

    public String getDoctor_hxid() {
        return doctor_hxid;
    }

    public void setDoctor_hxid(String doctor_hxid) {
        this.doctor_hxid = doctor_hxid;
    }

    /**
     * Copies fourteen arguments into fields of the same names. askid is not a parameter, so its
     * assignment leaves it at its current value, null, and only setAskid gives it a value.
     * ask_img, ask_type, doctor_hxid, order_sn, the clinic fields, chatroom_id, is_finished and
     * both booleans are also left at their defaults.
     */
    public NowService(String id, String order_str, String price, String status_str, String status_em, String ask_content, String doctor_id, String doctor_touxiang, String doctor_name, String doctor_zhicheng, String doctor_keshi, String doctor_hospital, String answer_num, String time) {
        this.id = id;
        this.order_str = order_str;
        this.price = price;
        this.status_str = status_str;
        this.status_em = status_em;
        this.ask_content = ask_content;
        this.doctor_id = doctor_id;
        this.doctor_touxiang = doctor_touxiang;
        this.doctor_name = doctor_name;
        this.doctor_zhicheng = doctor_zhicheng;
        this.doctor_keshi = doctor_keshi;
        this.doctor_hospital = doctor_hospital;
        this.answer_num = answer_num;
        this.time = time;
        this.askid = askid;
    }

    public String getAskid() {
        return askid;
    }

    public void setAskid(String askid) {
        this.askid = askid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_str() {
        return order_str;
    }

    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getStatus_em() {
        return status_em;
    }

    public void setStatus_em(String status_em) {
        this.status_em = status_em;
    }

    public String getAsk_content() {
        return ask_content;
    }

    public void setAsk_content(String ask_content) {
        this.ask_content = ask_content;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_touxiang() {
        return doctor_touxiang;
    }

    public void setDoctor_touxiang(String doctor_touxiang) {
        this.doctor_touxiang = doctor_touxiang;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_zhicheng() {
        return doctor_zhicheng;
    }

    public void setDoctor_zhicheng(String doctor_zhicheng) {
        this.doctor_zhicheng = doctor_zhicheng;
    }

    public String getDoctor_keshi() {
        return doctor_keshi;
    }

    public void setDoctor_keshi(String doctor_keshi) {
        this.doctor_keshi = doctor_keshi;
    }

    public String getDoctor_hospital() {
        return doctor_hospital;
    }

    public void setDoctor_hospital(String doctor_hospital) {
        this.doctor_hospital = doctor_hospital;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<String> getAsk_img() {
        return ask_img;
    }

    public void setAsk_img(ArrayList<String> ask_img) {
        this.ask_img = ask_img;
    }

    public String getAsk_type() {
        return ask_type;
    }

    /**
     * The only setter for ask_type; whatever is passed in is stored unchanged.
     */
    public void setaAsk_type(String patient_fill) {
        this.ask_type = patient_fill;
    }

    /**
     * Omits askid, ask_img, ask_type, doctor_hxid, order_sn, clinic_name, clinic_id, chatroom_id,
     * is_finished, patient_fill and servertype, so log output built from this shows none of them.
     */
    @Override
    public String toString() {
        return "NowService{" +
                "id='" + id + '\'' +
                ", order_str='" + order_str + '\'' +
                ", price='" + price + '\'' +
                ", status_str='" + status_str + '\'' +
                ", status_em='" + status_em + '\'' +
                ", ask_content='" + ask_content + '\'' +
                ", doctor_id='" + doctor_id + '\'' +
                ", doctor_touxiang='" + doctor_touxiang + '\'' +
                ", doctor_name='" + doctor_name + '\'' +
                ", doctor_zhicheng='" + doctor_zhicheng + '\'' +
                ", doctor_keshi='" + doctor_keshi + '\'' +
                ", doctor_hospital='" + doctor_hospital + '\'' +
                ", answer_num='" + answer_num + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
