/*
 * Models the follow-reading home page: a root with one data object bundling the current plan
 * summary, reading time totals, the monthly sign count, today's dates and the babies taking part.
 * Every field is read-only. Callers must null-check data before reading any of it.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 跟读首页
 */
public class FollowFirstPageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String planId;
        private String title;
        private String startDate;
        private int totalWeeks;
        private int currentWeeks;
        private int planWeeks;
        /**
         * Kept as a string here, unlike the int finish rate of the plan detail and plan list
         * beans.
         */
        private String finishRate;
        /**
         * The total is a double while today's reading time is a string, so the two need converting
         * before they can be added or compared.
         */
        private double allReadTime;
        private String todayReadTime;
        private int signMonthTotal;
        private String internationalDate;
        private String chineseDate;
        private String chineseYear;
        /**
         * Reuses the baby entry type nested in BabyInfoBean, so changing that class changes the
         * shape of this list too.
         */
        private List<BabyInfoBean.EmbeddedBean.BabiesBean> babies;

        public String getPlanId() {
            return planId;
        }

        public String getTitle() {
            return title;
        }

        public String getStartDate() {
            return startDate;
        }

        public int getTotalWeeks() {
            return totalWeeks;
        }

        public int getCurrentWeeks() {
            return currentWeeks;
        }

        public int getPlanWeeks() {
            return planWeeks;
        }

        public String getFinishRate() {
            return finishRate;
        }

        public double getAllReadTime() {
            return allReadTime;
        }

        public String getTodayReadTime() {
            return todayReadTime;
        }

        public int getSignMonthTotal() {
            return signMonthTotal;
        }

        public String getInternationalDate() {
            return internationalDate;
        }

        public String getChineseDate() {
            return chineseDate;
        }

        public String getChineseYear() {
            return chineseYear;
        }

        public List<BabyInfoBean.EmbeddedBean.BabiesBean> getBabies() {
            return babies;
        }
    }
}
