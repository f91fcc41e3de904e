/*
 * Models one page of subordinate users: paging totals, plus an embedded holder whose list gives
 * each user's account name, number, nickname, identity name, registration point, partner name and
 * portrait. Callers go through get_embedded and then getSubordinateUsers, and must allow for null
 * at either level.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 下级用户列表
 */
public class LowerUserManagerBean {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<SubordinateUsersBean> subordinateUsers;

        public List<SubordinateUsersBean> getSubordinateUsers() {
            return subordinateUsers;
        }

        public static class SubordinateUsersBean {

            /**
             * Unlike the family entry, a subordinate row carries no numeric id field, so only its
             * strings such as username and userNo can tell rows apart.
             */
            private String username;
            private String userNo;
            private String nickname;
            private String appIdentityName;
            private String registerPoint;
            private String partnerName;
            private String portrait;

            public String getUsername() {
                return username;
            }

            public String getUserNo() {
                return userNo;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAppIdentityName() {
                return appIdentityName;
            }

            public String getRegisterPoint() {
                return registerPoint;
            }

            public String getPartnerName() {
                return partnerName;
            }

            public String getPortrait() {
                return portrait;
            }

            /**
             * The only setter, letting the portrait string be replaced in place.
             */
            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }
        }
    }
}
