/*
 * Carries one course section's audio and video file strings; with no setters or constructor, both
 * stay null unless set reflectively.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 课程小节详情
 */
public class CourseSectionDetailBean {

    private String audioFile;
    private String videoFile;

    public String getAudioFile() {
        return audioFile;
    }

    public String getVideoFile() {
        return videoFile;
    }
}
