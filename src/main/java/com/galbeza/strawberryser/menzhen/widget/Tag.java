package com.galbeza.strawberryser.menzhen.widget;

/**
 * One label shown by {@link TagCloudLinkView}: the text it shows and the id of the item it stands
 * for (for example a chosen symptom's id).
 */
public class Tag {

    private String id;
    private String text;

    public Tag(String id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * The id is what identifies a tag: duplicates are checked and values are sent by id, while the
     * text is only shown.
     */
    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
