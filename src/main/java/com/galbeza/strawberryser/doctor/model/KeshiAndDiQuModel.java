package com.galbeza.strawberryser.doctor.model;

import com.galbeza.strawberryser.model.BaseCateModel;

import java.util.List;

/**
 * Response for the doctor office (keshi), region (diqu) and sort lists.
 */
public class KeshiAndDiQuModel {
    /**
     * One list type serves the office, region and sort lists. Each entry carries only what
     * BaseCateModel holds.
     */
    public List<BaseCateModel> data;
}
