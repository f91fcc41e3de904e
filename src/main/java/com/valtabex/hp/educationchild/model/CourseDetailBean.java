/*
 * Read-only holder for one course's details: media durations, age range, teacher data and summary
 * text. Only picPath and teacherPic can be changed after the object is filled.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 课程详情
 */
public class CourseDetailBean {

    private String courseNo;
    private String name;
    private String type;
    private String courseNature;
    /**
     * Durations are kept as the strings received, with no unit or parsing applied here.
     */
    private String audioDuration;
    private String videoDuration;
    /**
     * startAge and endAge are strings, so any comparison of the range needs parsing by the caller.
     */
    private String startAge;
    private String endAge;
    private String picPath;
    private String teacherName;
    private String teacherPic;
    private String teacherIntroduction;
    /**
     * Text like the other fields, and this class does not say whether it holds a link or other
     * content.
     */
    private String introductionMedia;
    private String summary;

    public String getCourseNo() {
        return courseNo;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCourseNature() {
        return courseNature;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getStartAge() {
        return startAge;
    }

    public String getEndAge() {
        return endAge;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPic() {
        return teacherPic;
    }

    public void setTeacherPic(String teacherPic) {
        this.teacherPic = teacherPic;
    }

    public String getTeacherIntroduction() {
        return teacherIntroduction;
    }

    public String getIntroductionMedia() {
        return introductionMedia;
    }

    public String getSummary() {
        return summary;
    }
}
