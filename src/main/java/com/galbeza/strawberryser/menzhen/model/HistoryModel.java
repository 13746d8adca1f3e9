/*
 * Holds one entry of a visit history as a plain bean, with a getter and setter for each field. It
 * extends TreatHistoryModel, so each entry also carries the clinic, doctor and order fields and
 * the DoctorInfo declared there. Every setter stores the passed value or list by reference,
 * without copying it.
 */
package com.galbeza.strawberryser.menzhen.model;

import java.util.List;

/**
 * 我的看病更多历史
 */
public class HistoryModel extends TreatHistoryModel<List<HistoryModel>> {

    public String getDrugs_url() {
        return drugs_url;
    }

    public void setDrugs_url(String drugs_url) {
        this.drugs_url = drugs_url;
    }

    private String drugs_url;
    /**
     * A list that has never been set stays null, so the getter returns null rather than an empty
     * list.
     */
    private List<String> used_drugs_pics;
    
    public List<String> getUsed_drugs_pics() {
        return used_drugs_pics;
    }

    public void setUsed_drugs_pics(List<String> used_drugs_pics) {
        this.used_drugs_pics = used_drugs_pics;
    }
    private String type;
    /**
     * day_nums is kept as text, not as a number.
     */
    private String day_nums;
    private String minute;
    /**
     * This is the only boolean flag here, and it is false until it is set.
     */
    private boolean daynum_display;
    private String title;
    private String content;
    private List<String> bruise_pics;
    private List<String> comments;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDay_nums() {
        return day_nums;
    }

    public void setDay_nums(String day_nums) {
        this.day_nums = day_nums;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public boolean isDaynum_display() {
        return daynum_display;
    }

    public void setDaynum_display(boolean daynum_display) {
        this.daynum_display = daynum_display;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getBruise_pics() {
        return bruise_pics;
    }

    public void setBruise_pics(List<String> bruise_pics) {
        this.bruise_pics = bruise_pics;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }

}
