package com.galbeza.strawberryser.model;

import java.io.Serializable;

/**
 * Common response wrapper: a status code (10000 is success) and a data payload of type T.
 * Subclasses add the extra top-level fields of their own response.
 */
public class BaseModel<T> implements Serializable {
    /**
     * The fields are public besides having getters. status stays 0 until set, so a missing status
     * is never read as 10000.
     */
    public int status;
    public T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
