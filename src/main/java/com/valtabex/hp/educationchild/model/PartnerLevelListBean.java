/*
 * Maps a partner-level list response onto plain objects: the outer object holds an embedded
 * wrapper, which holds a list of level configurations, each ending in a links object with a self
 * href, the shape of a HAL-style JSON body. Field names follow the JSON keys, leading underscores
 * included, so a field-name-based JSON mapper can fill them through the default constructors and
 * setters. Every accessor reads or writes its field directly, with no checks, copying or defaults
 * beyond those Java gives.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 级别列表
 */

public class PartnerLevelListBean {

    /**
     * Null when the response has no embedded object, so callers must test it before calling
     * getPartnerConfigs.
     */
    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public void set_embedded(EmbeddedBean _embedded) {
        this._embedded = _embedded;
    }

    /**
     * Static nested, so instances need no enclosing PartnerLevelListBean and can be built on their
     * own.
     */
    public static class EmbeddedBean {
        /**
         * The getter returns this same list, not a copy, so changes made through it change the
         * bean; it is null if the key is absent.
         */
        private List<PartnerConfigsBean> partnerConfigs;

        public List<PartnerConfigsBean> getPartnerConfigs() {
            return partnerConfigs;
        }

        public void setPartnerConfigs(List<PartnerConfigsBean> partnerConfigs) {
            this.partnerConfigs = partnerConfigs;
        }

        /**
         * One level's settings. The long, int and double fields fall back to 0 when a key is
         * missing, so a missing value and a real zero look the same, while the Object fields stay
         * null instead.
         */
        public static class PartnerConfigsBean {

            private long id;
            /**
             * A numeric level kept beside its display text in levelName.
             */
            private int level;
            private String levelName;
            private int promotionConditionTeam;
            /**
             * Typed as Object, so this field takes whatever value the mapper builds for the key,
             * such as a number, string or map, and callers must check its runtime type before
             * casting.
             */
            private Object promotionConditionAchievement;
            private Object promotionConditionIncrease;
            /**
             * Amounts and rates are doubles, so sums carry binary rounding: for example 0.1 + 0.2
             * gives 0.30000000000000004, not 0.3.
             */
            private double promotionFund;
            private double investmentFund;
            private double depositPrice;
            /**
             * A whole-number term whose unit this class does not fix.
             */
            private int termOfOffice;
            /**
             * Same untyped handling as the promotion conditions above: callers must check the type
             * before use.
             */
            private Object limitDirect;
            private Object limitPromotion;
            private double reservedAmountRate;
            /**
             * Five tier percentages, P1 to P5, each with its own getter and setter; this class
             * does not fix whether a value is a fraction or a whole percent.
             */
            private double leagueP1Percentage;
            private double leagueP2Percentage;
            private double leagueP3Percentage;
            private double leagueP4Percentage;
            private double leagueP5Percentage;
            /**
             * Bonus and out-direct values are plain doubles with no range check, so negative or
             * very large values pass through as received.
             */
            private double leagueBonus;
            private double leagueOutDirect;
            private double rearProductPercentage;
            private double rearProductBonus;
            private double frontProductPercentage;
            private double frontProductBonus;
            private double productOutDirect;
            /**
             * Both timestamps are kept as raw strings, so any date logic must parse them in the
             * format the response uses.
             */
            private String createtime;
            private String updatetime;
            /**
             * Null when an entry carries no links object.
             */
            private LinksBean _links;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public int getPromotionConditionTeam() {
                return promotionConditionTeam;
            }

            public void setPromotionConditionTeam(int promotionConditionTeam) {
                this.promotionConditionTeam = promotionConditionTeam;
            }

            /**
             * Returns the stored Object as is; no conversion happens here.
             */
            public Object getPromotionConditionAchievement() {
                return promotionConditionAchievement;
            }

            public void setPromotionConditionAchievement(Object promotionConditionAchievement) {
                this.promotionConditionAchievement = promotionConditionAchievement;
            }

            public Object getPromotionConditionIncrease() {
                return promotionConditionIncrease;
            }

            public void setPromotionConditionIncrease(Object promotionConditionIncrease) {
                this.promotionConditionIncrease = promotionConditionIncrease;
            }

            public double getPromotionFund() {
                return promotionFund;
            }

            public void setPromotionFund(double promotionFund) {
                this.promotionFund = promotionFund;
            }

            public double getInvestmentFund() {
                return investmentFund;
            }

            public void setInvestmentFund(double investmentFund) {
                this.investmentFund = investmentFund;
            }

            public double getDepositPrice() {
                return depositPrice;
            }

            public void setDepositPrice(double depositPrice) {
                this.depositPrice = depositPrice;
            }

            public int getTermOfOffice() {
                return termOfOffice;
            }

            public void setTermOfOffice(int termOfOffice) {
                this.termOfOffice = termOfOffice;
            }

            public Object getLimitDirect() {
                return limitDirect;
            }

            public void setLimitDirect(Object limitDirect) {
                this.limitDirect = limitDirect;
            }

            public Object getLimitPromotion() {
                return limitPromotion;
            }

            public void setLimitPromotion(Object limitPromotion) {
                this.limitPromotion = limitPromotion;
            }

            public double getReservedAmountRate() {
                return reservedAmountRate;
            }

            public void setReservedAmountRate(double reservedAmountRate) {
                this.reservedAmountRate = reservedAmountRate;
            }

            public double getLeagueP1Percentage() {
                return leagueP1Percentage;
            }

            public void setLeagueP1Percentage(double leagueP1Percentage) {
                this.leagueP1Percentage = leagueP1Percentage;
            }

            public double getLeagueP2Percentage() {
                return leagueP2Percentage;
            }

            public void setLeagueP2Percentage(double leagueP2Percentage) {
                this.leagueP2Percentage = leagueP2Percentage;
            }

            public double getLeagueP3Percentage() {
                return leagueP3Percentage;
            }

            public void setLeagueP3Percentage(double leagueP3Percentage) {
                this.leagueP3Percentage = leagueP3Percentage;
            }

            public double getLeagueP4Percentage() {
                return leagueP4Percentage;
            }

            public void setLeagueP4Percentage(double leagueP4Percentage) {
                this.leagueP4Percentage = leagueP4Percentage;
            }

            public double getLeagueP5Percentage() {
                return leagueP5Percentage;
            }

            public void setLeagueP5Percentage(double leagueP5Percentage) {
                this.leagueP5Percentage = leagueP5Percentage;
            }

            public double getLeagueBonus() {
                return leagueBonus;
            }

            public void setLeagueBonus(double leagueBonus) {
                this.leagueBonus = leagueBonus;
            }

            public double getLeagueOutDirect() {
                return leagueOutDirect;
            }

            public void setLeagueOutDirect(double leagueOutDirect) {
                this.leagueOutDirect = leagueOutDirect;
            }

            public double getRearProductPercentage() {
                return rearProductPercentage;
            }

            public void setRearProductPercentage(double rearProductPercentage) {
                this.rearProductPercentage = rearProductPercentage;
            }

            public double getRearProductBonus() {
                return rearProductBonus;
            }

            public void setRearProductBonus(double rearProductBonus) {
                this.rearProductBonus = rearProductBonus;
            }

            public double getFrontProductPercentage() {
                return frontProductPercentage;
            }

            public void setFrontProductPercentage(double frontProductPercentage) {
                this.frontProductPercentage = frontProductPercentage;
            }

            public double getFrontProductBonus() {
                return frontProductBonus;
            }

            public void setFrontProductBonus(double frontProductBonus) {
                this.frontProductBonus = frontProductBonus;
            }

            public double getProductOutDirect() {
                return productOutDirect;
            }

            public void setProductOutDirect(double productOutDirect) {
                this.productOutDirect = productOutDirect;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public LinksBean get_links() {
                return _links;
            }

            public void set_links(LinksBean _links) {
                this._links = _links;
            }

            /**
             * Wraps the self link of one level entry.
             */
            public static class LinksBean {

                private SelfBean self;

                public SelfBean getSelf() {
                    return self;
                }

                public void setSelf(SelfBean self) {
                    this.self = self;
                }

                public static class SelfBean {

                    /**
                     * The link text as received; null when the key is missing.
                     */
                    private String href;

                    public String getHref() {
                        return href;
                    }

                    public void setHref(String href) {
                        this.href = href;
                    }
                }
            }
        }
    }
}
