/*
 * Carries one playable audio's id, title, artist, uri, duration and image links. Being
 * Serializable lets it travel in Intents and Bundles.
 */
package com.valtabex.hp.educationchild.ui.playaudio.bean;

import java.io.Serializable;

/**
 * 播放列表中的一条音频（由 NetworkMusicUtil / NetworkMusicUtilTry 生成），duration 为毫秒
 */
public class Music implements Serializable {

    /**
     * A String id that PlayService sends as currentPlayId in its flagCom broadcast.
     */
    private String id;
    private String title;
    private String artist;
    /**
     * PlayService passes this to MediaPlayer.setDataSource, so it must be a path or URL the player
     * can open.
     */
    private String uri;
    /**
     * Sent by PlayService as mTotalTime when it switches to this entry.
     */
    private int duration;
    private String image;
    private String selectImg;
    private String unSelectImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSelectImg(String selectImg) {
        this.selectImg = selectImg;
    }

    public void setUnSelectImg(String unSelectImg) {
        this.unSelectImg = unSelectImg;
    }
}
