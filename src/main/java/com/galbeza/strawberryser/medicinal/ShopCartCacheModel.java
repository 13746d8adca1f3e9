package com.galbeza.strawberryser.medicinal;

/**
 * Local cache entry of one drug in the shopping cart: id, quantity, name and unit price (as
 * text). It is built from the cart response and kept in step with the server by the adapters.
 */
public class ShopCartCacheModel {
    /**
     * Only count can change after creation; id, name and price stay as built.
     */
    private String id;
    private int count;
    private String name;
    private String price;

    /**
     * The price is kept as the text received, with no parsing or rounding.
     */
    public ShopCartCacheModel(String id, int count, String name, String price) {
        this.id = id;
        this.count = count;
        this.name = name;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    /**
     * Changes only this local entry; nothing here sends it to the server.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
