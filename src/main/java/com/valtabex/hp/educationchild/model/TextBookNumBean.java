/*
 * Holds three textbook counts under data, one per numbered type. They are strings, so a caller
 * that needs numbers must parse them, and a null data object or field has to be checked first.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 各类教材数量
 */
public class TextBookNumBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String textbook_type_1;
        private String textbook_type_2;
        private String textbook_type_3;

        public String getTextbook_type_1() {
            return textbook_type_1;
        }

        public String getTextbook_type_2() {
            return textbook_type_2;
        }

        public String getTextbook_type_3() {
            return textbook_type_3;
        }
    }
}
