/*
 * Holds a paged course list: page carries paging data, and _embedded.mallCourseViewList holds the
 * courses. Entries are read-only except for picPath.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 课程列表
 */
public class CourseListBean {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<MallCourseViewListBean> mallCourseViewList;

        public List<MallCourseViewListBean> getMallCourseViewList() {
            return mallCourseViewList;
        }

        public static class MallCourseViewListBean {

            /**
             * A primitive long that reads 0 when absent.
             */
            private long id;
            private String courseNo;
            private String name;
            private String type;
            private String outline;
            private String picPath;
            /**
             * Durations are kept as strings and are not parsed.
             */
            private String audioDuration;
            private String videoDuration;
            /**
             * A boxed Double, unlike the primitive doubles elsewhere, so a missing price stays
             * null instead of 0.0, and unboxing it without a check throws a NullPointerException.
             */
            private Double price;
            /**
             * A String flag whose values this class does not interpret.
             */
            private String del;

            public long getId() {
                return id;
            }

            public String getCourseNo() {
                return courseNo;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getOutline() {
                return outline;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getAudioDuration() {
                return audioDuration;
            }

            public String getVideoDuration() {
                return videoDuration;
            }

            public Double getPrice() {
                return price;
            }

            public String getDel() {
                return del;
            }
        }
    }
}
