/*
 * Holds one doctor record as plain mutable fields, plus a separately attached price object of type
 * DocotorDetalisModel.DocoDetalsData.DocPrice. Instances are grouped into the list carried by
 * MyDoctorData. Fields are filled either by the eight-argument constructor or by setters that do
 * no checks, so any of them may be null. The price object and the two public fields are set only
 * outside the constructor and are left out of toString.
 */
package com.galbeza.strawberryser.service.model;

import com.galbeza.strawberryser.model.DocotorDetalisModel;

public class MyDoctor {
    /**
     * Package-private and not set by either constructor, so it stays null until setService is
     * called.
     */
    DocotorDetalisModel.DocoDetalsData.DocPrice service;

    /**
     * Public and without accessors, so callers read and write this and auth_type directly.
     */
    public String ys_attribute;
    public String auth_type;
    private String id;
    private String userid;
    private String name;
    private String touxiang;
    private String zhicheng;
    private String hospital;
    /**
     * Kept as text, not a number, so nothing is parsed here and a count such as "12" stays a
     * String.
     */
    private String answer_num;
    private String shanchang;

    public MyDoctor() {
    }

    public DocotorDetalisModel.DocoDetalsData.DocPrice getService() {
        return service;
    }

    public void setService(DocotorDetalisModel.DocoDetalsData.DocPrice service) {
        this.service = service;
    }

    /**
     * Assigns each argument to the field of the same name; service, ys_attribute and auth_type are
     * left null.
     */
    public MyDoctor(String id, String userid, String name, String touxiang, String zhicheng, String hospital, String answer_num, String shanchang) {
        this.id = id;
        this.userid = userid;
        this.name = name;
        this.touxiang = touxiang;
        this.zhicheng = zhicheng;
        this.hospital = hospital;
        this.answer_num = answer_num;
        this.shanchang = shanchang;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getShanchang() {
        return shanchang;
    }

    public void setShanchang(String shanchang) {
        this.shanchang = shanchang;
    }

    /**
     * Lists only the eight constructor fields, each quoted, as in id='3'; a null field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "MyDoctor{" +
                "id='" + id + '\'' +
                ", userid='" + userid + '\'' +
                ", name='" + name + '\'' +
                ", touxiang='" + touxiang + '\'' +
                ", zhicheng='" + zhicheng + '\'' +
                ", hospital='" + hospital + '\'' +
                ", answer_num='" + answer_num + '\'' +
                ", shanchang='" + shanchang + '\'' +
                '}';
    }
}
