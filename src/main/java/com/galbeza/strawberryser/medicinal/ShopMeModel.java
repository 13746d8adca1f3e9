package com.galbeza.strawberryser.medicinal;

import com.galbeza.strawberryser.model.BaseModel;

/**
 * Response for the user's shopping cart: the items with the total count and price.
 */
public class ShopMeModel extends BaseModel<ShopCartMedicianalsModel> {
}
