/*
 * Plain data holder for one medicinal item, with one private field per attribute and a public
 * getter and setter for each. Its methods only store and return values, with no checks or
 * conversions.
 */
package com.galbeza.strawberryser.medicinal;

public class MedicianalItemModel {

    private String id ;

    private String brand_id ;

    private String title ;

    private String apply ;

    /**
     * Prices are kept as strings, so any arithmetic or comparison needs parsing first.
     */
    private String buy_price ;

    private String old_price ;

    private String size ;

    /**
     * Typed as Object, so any value type can be stored here, and callers must check the runtime
     * type before using it.
     */
    private Object explain ;

    private String thumb;

    /**
     * Object-typed like explain and baike, so it can hold a value of any type.
     */
    private Object cate_id ;

    private Object baike ;

    /**
     * The sale count is stored as a string, unlike cart_num, which is an int.
     */
    private String sale_num ;

    /**
     * Stays 0 until setCart_num is called, because it is the only primitive field.
     */
    private int cart_num ;
    public void setId(String id) {
        this.id = id;
    }
    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setApply(String apply) {
        this.apply = apply;
    }
    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }
    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public void setExplain(Object explain) {
        this.explain = explain;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    public void setCate_id(Object cate_id) {
        this.cate_id = cate_id;
    }
    public void setBaike(Object baike) {
        this.baike = baike;
    }
    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }
    /**
     * No range check is made, so zero or negative counts are stored as given.
     */
    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }
    public String getId() {
        return id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return title;
    }

    public String getApply() {
        return apply;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getSize() {
        return size;
    }

    public Object getExplain() {
        return explain;
    }

    public String getThumb() {
        return thumb;
    }

    public Object getCate_id() {
        return cate_id;
    }

    public Object getBaike() {
        return baike;
    }

    public String getSale_num() {
        return sale_num;
    }

    /**
     * Returns 0 when nothing has been set.
     */
    public int getCart_num() {
        return cart_num;
    }
}
