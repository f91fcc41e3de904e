/*
 * Carries the data for sharing follow-reading progress. A root holds one data object with the user
 * name, today's and total reading time, the month's sign count, the date and a list of books with
 * read counts. Everything is read-only, and data and the reads list should be null-checked.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 跟读分享
 */
public class FollowShareBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userName;
        private String todayReadTime;
        private double allReadTime;
        private int signMonthTotal;
        private String internationalDate;
        private List<ReadsBean> reads;

        public String getUserName() {
            return userName;
        }

        public String getTodayReadTime() {
            return todayReadTime;
        }

        public double getAllReadTime() {
            return allReadTime;
        }

        public int getSignMonthTotal() {
            return signMonthTotal;
        }

        public String getInternationalDate() {
            return internationalDate;
        }

        public List<ReadsBean> getReads() {
            return reads;
        }

        public static class ReadsBean {

            private String bookName;
            /**
             * A plain int per book entry; nothing here merges entries that name the same book.
             */
            private int readCount;

            public String getBookName() {
                return bookName;
            }

            public int getReadCount() {
                return readCount;
            }
        }
    }
}
