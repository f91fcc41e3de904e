/*
 * Holds one news item's full detail as read-only values: id, title, summary, body, keyword, link,
 * and creation time as a string. It matches the list item of the news and notice bean, minus the
 * picture and view count.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 资讯详情
 */
public class NewsContentDetailBean {

    private long id;
    private String noticeTitle;
    private String summary;
    private String explainContent;
    private String keyword;
    private String link;
    private String createtime;

    public long getId() {
        return id;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLink() {
        return link;
    }

    public String getCreatetime() {
        return createtime;
    }
}
