/*
 * Flat bean for one cart line, with no nested types. All eight fields are Strings that start
 * empty, so getters never return null unless a setter stored null.
 */
package com.entity;

/**
 * One line of the user's cart: a product in one spec and a count.
 */
public class ShoppingCarChildEntity {
    private String cart_id = "";
    private String product_id = "";
    private String title = "";
    private String img = "";
    /**
     * spec_info and specid are held separately and nothing keeps them consistent; changing one
     * does not update the other.
     */
    private String spec_info = "";
    private String specid = "";
    /**
     * nums and price are Strings, so any total or count check must parse them and decide what an
     * empty default means. Nothing here links price to nums.
     */
    private String nums = "";
    private String price = "";

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSpec_info() {
        return spec_info;
    }

    public void setSpec_info(String spec_info) {
        this.spec_info = spec_info;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
