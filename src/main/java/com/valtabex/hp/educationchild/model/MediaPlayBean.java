/*
 * Holds this week's follow-reading audio as a list of items. Each item names a book, its type and
 * pages, and paths to its audio and three pictures. Both the root and the item implement
 * Serializable, so Java serialization needs every nested type to be serializable as well.
 */
package com.valtabex.hp.educationchild.model;

import java.io.Serializable;
import java.util.List;

/**
 * 本周跟读音频
 */
public class MediaPlayBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Must stay Serializable together with the root; adding a field of a non-serializable type
     * would make serializing the root throw.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String bookName;
        private String bookType;
        private String page;
        private String pocketPage;
        private String audio;
        private String audioPath;
        private String picPath;
        private String picPlayPath;
        private String picStopPath;

        public String getId() {
            return id;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookType() {
            return bookType;
        }

        public String getPage() {
            return page;
        }

        public String getPocketPage() {
            return pocketPage;
        }

        public String getAudio() {
            return audio;
        }

        public String getAudioPath() {
            return audioPath;
        }

        /**
         * The four path fields are the only writable ones. Audio and picture paths can be
         * rewritten per item while the plain audio field stays unchanged.
         */
        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getPicPlayPath() {
            return picPlayPath;
        }

        public void setPicPlayPath(String picPlayPath) {
            this.picPlayPath = picPlayPath;
        }

        public String getPicStopPath() {
            return picStopPath;
        }

        public void setPicStopPath(String picStopPath) {
            this.picStopPath = picStopPath;
        }
    }
}
