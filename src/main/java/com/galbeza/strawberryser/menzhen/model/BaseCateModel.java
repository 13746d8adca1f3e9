package com.galbeza.strawberryser.menzhen.model;

import java.util.List;

/**
 * One entry (id and name) of the symptom and duration lists used in the disease description.
 * The answer of the symptom-and-duration request is of this type too: its status, and its data
 * holding both lists of entries.
 */
public class BaseCateModel {
    /**
     * A list entry fills only id and name, and an answer fills only status and data, so the other
     * pair keeps its Java default.
     */
    private String id;
    private String name;

    /**
     * Without a status in the answer this stays 0, which never equals 10000.
     */
    private int status;
    private CateLists data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 10000 when the lists came back (answer only). */
    public int getStatus() {
        return status;
    }

    /** The symptom and duration lists (answer only). */
    public CateLists getData() {
        return data;
    }

    /** The lists a patient picks from: symptoms ("symptom") and how long they have lasted ("time"). */
    public static class CateLists {
        private List<BaseCateModel> symptom;
        private List<BaseCateModel> time;

        public List<BaseCateModel> getSymptom() {
            return symptom;
        }

        public List<BaseCateModel> getTime() {
            return time;
        }
    }
}
