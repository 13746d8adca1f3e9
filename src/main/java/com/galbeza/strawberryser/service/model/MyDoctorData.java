/*
 * Pairs a status code with a list of MyDoctor records as one result of a doctor list query; both
 * are stored as given, with no checks.
 */
package com.galbeza.strawberryser.service.model;

import java.util.List;

public class MyDoctorData {

    private int status;

    /**
     * Stays null after the no-argument constructor until setData runs; the caller's list is stored
     * directly, not copied.
     */
    private List<MyDoctor> data;

    public MyDoctorData() {
        super();
    }

    public MyDoctorData(int status, List<MyDoctor> data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<MyDoctor> getData() {
        return data;
    }

    public void setData(List<MyDoctor> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MyDoctorData{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
