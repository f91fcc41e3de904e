/*
 * Plain holder for one row: an int id, an audio uri, three image links, a title, content text and
 * a week number, with a getter and a setter for each field.
 */
package com.valtabex.hp.educationchild.ui.playaudio.bean;

/**
 * DatabaseHelper 中 studyMusic 表的一行
 */
public class StudyMusic {

    /**
     * Unlike Music's, this id is an int.
     */
    private int id;
    private String uri;
    private String image;
    private String imageStart;
    private String imageStop;
    private String title;
    private String content;
    /**
     * Stored as given; the class applies no range check.
     */
    private int currentWeek;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageStart() {
        return imageStart;
    }

    public void setImageStart(String imageStart) {
        this.imageStart = imageStart;
    }

    public String getImageStop() {
        return imageStop;
    }

    public void setImageStop(String imageStop) {
        this.imageStop = imageStop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }
}
