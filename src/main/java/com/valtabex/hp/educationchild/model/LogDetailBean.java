/*
 * Holds one diary entry as read-only strings: id, title, content and time. The images and videos
 * are each held as a single unparsed string.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 日志详情
 */
public class LogDetailBean {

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

    public String getVideos() {
        return videos;
    }
}
