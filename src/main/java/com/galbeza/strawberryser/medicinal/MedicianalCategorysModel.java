package com.galbeza.strawberryser.medicinal;

import com.galbeza.strawberryser.model.BaseCateModel;
import com.galbeza.strawberryser.model.BaseModel;

import java.util.List;

/**
 * Response for the drug category list and the drug sort list.
 */
public class MedicianalCategorysModel extends BaseModel<List<BaseCateModel>> {
}
