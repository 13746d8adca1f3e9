package com.galbeza.strawberryser.menzhen.model;

/**
 * One entry (id and name) of the symptom and duration lists used in the disease description.
 */
public class BaseCateModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
