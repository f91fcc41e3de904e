/*
 * Cart group. Its id and name are fixed by the constructor, and choosed, which starts false, is
 * its only mutable field.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 购物车中的商品分组
 */
public class TextbookClassifyBean {

    private String id;
    private String name;
    private boolean choosed;

    public TextbookClassifyBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
