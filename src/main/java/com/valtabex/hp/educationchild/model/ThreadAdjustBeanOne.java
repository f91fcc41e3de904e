/*
 * Reading thread adjustment data: a list of entries, each with a total week count and the books in
 * its thread. Each book row exposes an id, name, type, week count and stop picture path, and only
 * the picture path can be set. ThreadBean extends this row unchanged.
 */
package com.valtabex.hp.educationchild.model;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读线程调整
 */
public class ThreadAdjustBeanOne implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * totalWeeks is stored as given; nothing here checks it against the weekSum values of the
         * thread rows.
         */
        private int totalWeeks;
        private List<ThreadBean> thread;

        public int getTotalWeeks() {
            return totalWeeks;
        }

        public List<ThreadBean> getThread() {
            return thread;
        }

        public static class ThreadBean implements Serializable {

            private String id;
            private String bookName;
            private String bookType;
            private int weekSum;
            private String picStopPath;

            public String getId() {
                return id;
            }

            public String getBookName() {
                return bookName;
            }

            public String getBookType() {
                return bookType;
            }

            public int getWeekSum() {
                return weekSum;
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
