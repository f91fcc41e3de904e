/*
 * Holds a paged favorites list: page carries paging data, and _embedded.favorites holds the
 * entries. Each entry names a resource by id, title, type and picture. Only picPath can be changed
 * after the object is filled.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 收藏列表
 */
public class CollectionListBean {

    /**
     * Paging information read through getPage, null when absent.
     */
    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<FavoritesBean> favorites;

        public List<FavoritesBean> getFavorites() {
            return favorites;
        }

        public static class FavoritesBean {

            /**
             * A primitive long that reads 0 when absent.
             */
            private long resourceId;
            private String resourceTitle;
            private String type;
            private String picPath;
            /**
             * Free-form text that this class does not parse.
             */
            private String otherInfo;

            public long getResourceId() {
                return resourceId;
            }

            public String getResourceTitle() {
                return resourceTitle;
            }

            public String getType() {
                return type;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getOtherInfo() {
                return otherInfo;
            }
        }
    }
}
