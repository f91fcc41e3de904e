/*
 * Models one page of news and notice items: paging totals, plus an embedded holder whose list
 * carries each item's id, title, summary, body, keyword, link, pushed picture, view count and
 * creation time. The item shares the news detail bean's core fields and adds the picture and view
 * count. It is a separate type, so the two have to be kept in step by hand.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 资讯和公告列表
 */
public class NewsAndNoticeBean {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<NoticeConsultsBean> noticeConsults;

        public List<NoticeConsultsBean> getNoticeConsults() {
            return noticeConsults;
        }

        public static class NoticeConsultsBean {

            private long id;
            private String noticeTitle;
            private String summary;
            private String explainContent;
            private String keyword;
            private String link;
            private String pushPic;
            private int lookCount;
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

            public String getPushPic() {
                return pushPic;
            }

            /**
             * The only setter; the pushed picture string can be replaced in place while every
             * other field stays as received.
             */
            public void setPushPic(String pushPic) {
                this.pushPic = pushPic;
            }

            public int getLookCount() {
                return lookCount;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
