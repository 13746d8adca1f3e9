package com.galbeza.strawberryser.menzhen.model;

/**
 * Response that carries only a status code, e.g. after rating a doctor.
 */
public class StatusModel {
    /**
     * Being an int, this is 0 until set, which is never a success code.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
