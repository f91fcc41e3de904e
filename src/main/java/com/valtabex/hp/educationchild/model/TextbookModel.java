/*
 * Paged textbook list: a PageBean plus a nested holder whose textBooks list has one row per book.
 * Every nested class is Serializable and fully settable, so a list can be built or edited in code
 * and passed in an Intent. Serializing a TextbookModel also writes its page field, so a non-null
 * PageBean must be serializable for that to succeed.
 */
package com.valtabex.hp.educationchild.model;

import java.io.Serializable;
import java.util.List;

/**
 * 教材列表
 */
public class TextbookModel implements Serializable {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public void set_embedded(EmbeddedBean _embedded) {
        this._embedded = _embedded;
    }

    public static class EmbeddedBean implements Serializable {

        private List<TextBooksBean> textBooks;

        public List<TextBooksBean> getTextBooks() {
            return textBooks;
        }

        public void setTextBooks(List<TextBooksBean> textBooks) {
            this.textBooks = textBooks;
        }

        /**
         * UserAllBooksBean's row extends this class without adding fields, so any change here
         * changes both.
         */
        public static class TextBooksBean implements Serializable {

            private String id;
            private String bookName;
            private String bookType;
            private String comment;
            /**
             * weekSum is a primitive int, so a missing value reads as 0; the thread rows in
             * ThreadAdjustBeanOne have a field of the same name.
             */
            private int weekSum;
            /**
             * isPublish is a string flag, not a boolean, so it has to be compared as text.
             */
            private String isPublish;
            /**
             * audioPath and the three picture paths are stored as given, with no check on their
             * form.
             */
            private String audioPath;
            private String picPath;
            private String picPlayPath;
            private String picStopPath;

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public int getWeekSum() {
                return weekSum;
            }

            public void setWeekSum(int weekSum) {
                this.weekSum = weekSum;
            }

            public String getIsPublish() {
                return isPublish;
            }

            public void setIsPublish(String isPublish) {
                this.isPublish = isPublish;
            }

            public String getAudioPath() {
                return audioPath;
            }

            public void setAudioPath(String audioPath) {
                this.audioPath = audioPath;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getPicPlayPath() {
                return picPlayPath;
            }

            public void setPicPlayPath(String picPlayPath) {
                this.picPlayPath = picPlayPath;
            }

            public String getPicStopPath() {
                return picStopPath;
            }

            public void setPicStopPath(String picStopPath) {
                this.picStopPath = picStopPath;
            }
        }
    }
}
