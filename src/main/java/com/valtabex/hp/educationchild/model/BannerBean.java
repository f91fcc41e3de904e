/*
 * Holds banner data under _embedded.banners; each entry pairs an image path with a linked resource
 * id.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * banner资源
 */
public class BannerBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public void set_embedded(EmbeddedBean _embedded) {
        this._embedded = _embedded;
    }

    public static class EmbeddedBean {

        /**
         * Null until it is set.
         */
        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public static class BannersBean {

            private String imgPath;
            /**
             * A primitive long that reads 0 when absent, so here 0 cannot be told apart from a
             * missing link.
             */
            private long linkResource;

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public long getLinkResource() {
                return linkResource;
            }

            public void setLinkResource(long linkResource) {
                this.linkResource = linkResource;
            }
        }
    }
}
