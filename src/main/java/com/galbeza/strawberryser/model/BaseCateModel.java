package com.galbeza.strawberryser.model;

/**
 * One entry (id and name) of a filter list: a doctor office, region or sort, or a drug category
 * or sort. Offices are queried by name, regions and sorts by id.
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

    /**
     * Only name can be set; id keeps the value it was received with.
     */
    public void setName(String name) {
        this.name = name;
    }
}
