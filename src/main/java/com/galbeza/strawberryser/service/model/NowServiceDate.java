/*
 * Pairs a status code with a list of NowService orders as one result of an order list query; both
 * values are stored as given, with no checks.
 */
package com.galbeza.strawberryser.service.model;

import java.util.List;

public class NowServiceDate {

    private int status;

    /**
     * Null after the no-argument constructor until setData runs; the caller's list is kept
     * directly, not copied.
     */
    private List<NowService> data;

    public NowServiceDate() {
        super();
    }

    public NowServiceDate(int status, List<NowService> data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<NowService> getData() {
        return data;
    }

    public void setData(List<NowService> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NowServiceDate{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
