/*
 * Read-only holder for a baby list response under an _embedded wrapper. Only portrait has a
 * setter, so every other field keeps whatever value filled the object. Numeric fields are
 * primitives and read 0 when absent, while text fields read null.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 宝宝列表
 */
public class BabyInfoBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        /**
         * There is no setter, so nothing in this class fills it, and it stays null if left
         * unpopulated.
         */
        private List<BabiesBean> babies;

        public List<BabiesBean> getBabies() {
            return babies;
        }

        public static class BabiesBean {

            private long id;
            private long userId;
            private String nickname;
            private String babyNo;
            private String sex;
            /**
             * age and birthday are separate strings, and neither is derived from the other here.
             */
            private String age;
            private String birthday;
            /**
             * calendarType and conceptionDate are plain text that this class does not check
             * against birthday.
             */
            private String calendarType;
            private String conceptionDate;
            /**
             * An int count of weeks that reads 0 when absent.
             */
            private int gestationalWeeks;
            /**
             * height and weight are doubles that read 0.0 when absent, and no unit is fixed by
             * this class.
             */
            private double height;
            private double weight;
            private String isDefault;
            private String portrait;
            private String createtime;

            public long getId() {
                return id;
            }

            public long getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getBabyNo() {
                return babyNo;
            }

            public String getSex() {
                return sex;
            }

            public String getAge() {
                return age;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getCalendarType() {
                return calendarType;
            }

            public String getConceptionDate() {
                return conceptionDate;
            }

            public int getGestationalWeeks() {
                return gestationalWeeks;
            }

            public double getHeight() {
                return height;
            }

            public double getWeight() {
                return weight;
            }

            public String getIsDefault() {
                return isDefault;
            }

            public String getPortrait() {
                return portrait;
            }

            /**
             * This is the only setter, so portrait is the one field a caller can replace after the
             * object is filled.
             */
            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
