/*
 * Models one page of follow-reading plans: paging totals from PageBean, plus an embedded holder
 * whose list has one summary row per plan. Callers read get_page for the totals, then get_embedded
 * and getReadPlans for the rows, and either may be null. Each row is read-only except for its
 * babies picture.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 跟读计划列表
 */
public class FollowListBean {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<ReadPlansBean> readPlans;

        public List<ReadPlansBean> getReadPlans() {
            return readPlans;
        }

        public static class ReadPlansBean {

            /**
             * The row's own id, separate from userId below; nothing here links the two.
             */
            private long id;
            private long userId;
            private String title;
            private String readTime;
            private String startDate;
            private int dayCount;
            private int typeCount;
            private int totalWeeks;
            private int currentWeeks;
            private int remainderDays;
            private int finishRate;
            /**
             * An int flag, while the delete marker below is a string, so each needs its own kind
             * of comparison.
             */
            private int isTop;
            private String isDelete;
            private String babiesPic;

            public long getId() {
                return id;
            }

            public long getUserId() {
                return userId;
            }

            public String getTitle() {
                return title;
            }

            public String getReadTime() {
                return readTime;
            }

            public String getStartDate() {
                return startDate;
            }

            public int getDayCount() {
                return dayCount;
            }

            public int getTypeCount() {
                return typeCount;
            }

            public int getTotalWeeks() {
                return totalWeeks;
            }

            public int getCurrentWeeks() {
                return currentWeeks;
            }

            public int getRemainderDays() {
                return remainderDays;
            }

            public int getFinishRate() {
                return finishRate;
            }

            public int getIsTop() {
                return isTop;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public String getBabiesPic() {
                return babiesPic;
            }

            /**
             * The only setter on a row, so the babies picture string can be replaced in place.
             */
            public void setBabiesPic(String babiesPic) {
                this.babiesPic = babiesPic;
            }
        }
    }
}
