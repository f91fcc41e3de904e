/*
 * All of a user's textbooks under one nested holder. Each row reuses every field and setter of
 * TextbookModel's book row and adds none.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 用户的全部教材
 */
public class UserAllBooksBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<TextBooksBean> textBooks;

        public List<TextBooksBean> getTextBooks() {
            return textBooks;
        }

        public static class TextBooksBean extends TextbookModel.EmbeddedBean.TextBooksBean {
        }
    }
}
