/*
 * In-memory cart item. The constructor fixes the id, name, image, introduction, price and count,
 * and afterwards only count and the choosed selection flag change.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 购物车中的商品
 */
public class TextbookBean {

    private String id;
    private String name;
    private String imgUrl;
    private String introduce;
    private double price;
    private int count;
    /**
     * choosed is not a constructor argument and starts false, so every new item begins unselected.
     */
    private boolean choosed;

    public TextbookBean(String id, String name, String imgUrl, String introduce, double price, int count) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.introduce = introduce;
        this.price = price;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    /**
     * No bound is enforced, so a zero or negative count is stored as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
