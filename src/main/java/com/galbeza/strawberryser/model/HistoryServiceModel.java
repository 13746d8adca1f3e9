package com.galbeza.strawberryser.model;

/**
 * One tile of the service history grid, built locally: the service name, its icon (a drawable
 * resource id) and its count text, which contains "未开通" when the service is not open.
 */
public class HistoryServiceModel {
    private String name;
    private int icon;
    private String count;

    /**
     * All three values are fixed here and there are no setters, so changing a tile means building
     * a new instance.
     */
    public HistoryServiceModel(String name, int icon, String count) {
        this.name = name;
        this.icon = icon;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getCount() {
        return count;
    }
}
