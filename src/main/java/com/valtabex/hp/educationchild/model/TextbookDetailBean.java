/*
 * Mutable holder for one textbook's details, with a getter and a setter for each field and no
 * checks.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 教材详情
 */
public class TextbookDetailBean {

    /**
     * id is a long here, while the book rows in TextbookModel keep id as a String, so moving an id
     * between the two needs a conversion.
     */
    private long id;
    private String bookName;
    private String bookType;
    /**
     * bookAmount is a primitive double, so an unset amount reads as 0.0.
     */
    private double bookAmount;
    private String comment;
    private String picPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public double getBookAmount() {
        return bookAmount;
    }

    public void setBookAmount(double bookAmount) {
        this.bookAmount = bookAmount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
