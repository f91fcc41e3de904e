/*
 * Models a course chapter listing as three nested levels: a root that wraps an embedded holder,
 * which holds chapter groups, each with its own list of section entries. A reader goes through
 * get_embedded, then getMallCourseChapterViewList, then getList on each group. Any level may be
 * null, so each step needs a check.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 课程章节列表
 */
public class CourseSectionList {

    /**
     * Null when the embedded object is absent, so it must be checked before reaching the chapter
     * list.
     */
    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<MallCourseChapterViewListBean> mallCourseChapterViewList;

        public List<MallCourseChapterViewListBean> getMallCourseChapterViewList() {
            return mallCourseChapterViewList;
        }

        public static class MallCourseChapterViewListBean {

            private String chapter;
            private String del;
            private List<ListBean> list;

            public String getChapter() {
                return chapter;
            }

            public String getDel() {
                return del;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private long id;
                private String chapter;
                private String outline;
                private String audioFile;
                private String videoFile;
                private String del;

                public long getId() {
                    return id;
                }

                public String getChapter() {
                    return chapter;
                }

                public String getOutline() {
                    return outline;
                }

                public String getAudioFile() {
                    return audioFile;
                }

                /**
                 * This is the only setter in the whole tree. It lets a caller replace one entry's
                 * audio file string in place, while the video file and other fields stay as
                 * received.
                 */
                public void setAudioFile(String audioFile) {
                    this.audioFile = audioFile;
                }

                public String getVideoFile() {
                    return videoFile;
                }

                public String getDel() {
                    return del;
                }
            }
        }
    }
}
