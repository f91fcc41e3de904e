/*
 * Models a family-member list: a root wrapping an embedded holder whose list has one entry per
 * member, with ids, names, portrait, type and confirmation flag. Callers reach the entries through
 * get_embedded and then getUserFamilyViewList, and either may be null. Only the portrait can be
 * changed after creation; every other field is read-only.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 家庭成员列表
 */
public class FamilyManagerBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<UserFamilyViewListBean> userFamilyViewList;

        public List<UserFamilyViewListBean> getUserFamilyViewList() {
            return userFamilyViewList;
        }

        public static class UserFamilyViewListBean {

            private long id;
            /**
             * Kept apart from id, and nothing here derives one from the other, so the two must not
             * be swapped.
             */
            private long uid;
            private String nickname;
            private String username;
            private String userNo;
            private String portrait;
            private String type;
            private String isConfirm;

            public long getId() {
                return id;
            }

            public long getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUsername() {
                return username;
            }

            public String getUserNo() {
                return userNo;
            }

            public String getPortrait() {
                return portrait;
            }

            /**
             * Lets a caller overwrite an entry's portrait string in place.
             */
            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getType() {
                return type;
            }

            public String getIsConfirm() {
                return isConfirm;
            }
        }
    }
}
