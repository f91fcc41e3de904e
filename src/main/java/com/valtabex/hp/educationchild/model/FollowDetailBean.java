/*
 * Carries the full detail of one follow-reading plan in a flat shape where only the parent picture
 * can be changed. Schedule figures arrive ready-made as ints: total, current and planned weeks,
 * remaining days and the finish rate. Nothing here computes them or checks them against one
 * another. Dates and the reading time are raw strings that callers must parse themselves.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 跟读计划详情
 */
public class FollowDetailBean {

    private long id;
    private long userId;
    private String title;
    private String startDate;
    private String readTime;
    private int dayCount;
    private int typeCount;
    private String chooseBooks;
    private String updateWeek;
    private String planBabies;
    private String planParent;
    private String babiesPic;
    private String parentPic;
    private int totalWeeks;
    private int totalDays;
    private int currentWeeks;
    private int planWeeks;
    private int remainderDays;
    private String finishDate;
    /**
     * Held as an int here, while the home page bean holds a value of the same name as a string, so
     * the two cannot be compared without converting one.
     */
    private int finishRate;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getReadTime() {
        return readTime;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getTypeCount() {
        return typeCount;
    }

    public String getChooseBooks() {
        return chooseBooks;
    }

    public String getUpdateWeek() {
        return updateWeek;
    }

    public String getPlanBabies() {
        return planBabies;
    }

    public String getPlanParent() {
        return planParent;
    }

    public String getBabiesPic() {
        return babiesPic;
    }

    public String getParentPic() {
        return parentPic;
    }

    /**
     * The only setter, so the parent picture string is the one field that can be replaced in
     * place.
     */
    public void setParentPic(String parentPic) {
        this.parentPic = parentPic;
    }

    public int getTotalWeeks() {
        return totalWeeks;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public int getCurrentWeeks() {
        return currentWeeks;
    }

    public int getPlanWeeks() {
        return planWeeks;
    }

    public int getRemainderDays() {
        return remainderDays;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public int getFinishRate() {
        return finishRate;
    }
}
