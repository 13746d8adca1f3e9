package com.galbeza.strawberryser.medicinal;

import com.galbeza.strawberryser.model.BaseModel;

import java.util.List;

/**
 * Response for one page of the drug list, with the total number of drugs.
 */
public class MedicianalsModel extends BaseModel<List<MedicianalItemModel>> {
    /**
     * Total number of drugs, as a numeric string.
     */
    private String count;

    /**
     * Returned as text: callers must parse it before using it as a number.
     */
    public String getCount() {
        return count;
    }
}
