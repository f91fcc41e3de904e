/*
 * Models one page of diary entries: paging totals, plus an embedded holder listing entries with
 * the same fields as the detail bean but as a separate type. Callers go through get_embedded and
 * then getDiaries, null-checking each step.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 日志列表
 */
public class LogListBean {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<DiariesBean> diaries;

        public List<DiariesBean> getDiaries() {
            return diaries;
        }

        public static class DiariesBean {

            private String id;
            private String title;
            private String content;
            private String diaryTime;
            private String images;
            private String videos;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getDiaryTime() {
                return diaryTime;
            }

            public String getImages() {
                return images;
            }

            /**
             * Images and videos are the only writable fields of an entry. A caller can rewrite
             * both media strings in place while title, content and time stay fixed.
             */
            public void setImages(String images) {
                this.images = images;
            }

            public String getVideos() {
                return videos;
            }

            public void setVideos(String videos) {
                this.videos = videos;
            }
        }
    }
}
