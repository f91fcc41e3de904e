/*
 * Models one page of the user's courses: paging totals, plus an embedded holder listing owned
 * goods with id, number, name, picture, status and overdue date. Callers go through get_embedded
 * and then getUserLockerList, with a null check at each step. Status and overdue date stay raw
 * strings, and only the picture can be changed after creation.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 我的课程
 */
public class MyCourseBean {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<UserLockerListBean> userLockerList;

        public List<UserLockerListBean> getUserLockerList() {
            return userLockerList;
        }

        public static class UserLockerListBean {

            private long goodsId;
            private String goodsNo;
            private String goodsName;
            private String goodsPic;
            private String goodsStatus;
            private String overdueDate;

            public long getGoodsId() {
                return goodsId;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsPic() {
                return goodsPic;
            }

            /**
             * Lets a caller replace the goods picture string in place.
             */
            public void setGoodsPic(String goodsPic) {
                this.goodsPic = goodsPic;
            }

            public String getGoodsStatus() {
                return goodsStatus;
            }

            public String getOverdueDate() {
                return overdueDate;
            }
        }
    }
}
