/*
 * Holds one question entry as plain strings: an id passed as "ask_id" when a row is tapped, plus
 * the title, answer, time, doctor name and zhicheng that QuestionLibAdapter shows in each row.
 * Fields are set only through the setters, and every field is null until its setter is called.
 */
package com.galbeza.strawberryser.problemlibrary;

public class QuestionlibraryModel {

    private String id;
    private String title;
    private String addtime;
    private String doctorname;
    private String zhicheng;
    private String answer;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public String getAnswer() {
        return answer;
    }
}
