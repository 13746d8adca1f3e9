/*
 * Holds one cart medicine entry exactly as text fields, with a matching setter and getter for
 * each. Prices and counts such as buy_price, old_price, cart_num and sale_num stay as strings, so
 * callers must parse them before doing arithmetic. The getters for baike, explain and size are
 * declared to return Object although each field is a String, so callers need a cast or toString().
 */
package com.galbeza.strawberryser.medicinal;

/**
 * Has no constructor arguments. Every field starts null until its setter runs.
 */
public class ShopCartMedicianalItemModel {

    private String id;
    private String title;
    /**
     * Stored as text, so a caller must parse it before doing arithmetic.
     */
    private String buy_price;
    private String apply;
    /**
     * Stored as text. Callers parse it to get a count.
     */
    private String cart_num;
    private String old_price;
    private String baike;
    private String thumb;
    private String explain;
    private String brand_id;
    private String size;
    private String sale_num;
    private String cate_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public void setBaike(String baike) {
        this.baike = baike;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public String getApply() {
        return apply;
    }

    public String getCart_num() {
        return cart_num;
    }

    public String getOld_price() {
        return old_price;
    }

    /**
     * The declared return type is Object, though the value is the String field.
     */
    public Object getBaike() {
        return baike;
    }

    public String getThumb() {
        return thumb;
    }

    public Object getExplain() {
        return explain;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public Object getSize() {
        return size;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getCate_id() {
        return cate_id;
    }
}
