/*
 * Models the partner application list: an embedded holder whose list gives each application's id,
 * amount, pay status and review status. Unlike most list beans here it has no paging object. Every
 * field is read-only, and pay and review status are kept as separate raw strings.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 合伙人申请
 */
public class PartnerApplyBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<PartnerApplicationsBean> partnerApplications;

        public List<PartnerApplicationsBean> getPartnerApplications() {
            return partnerApplications;
        }

        public static class PartnerApplicationsBean {

            /**
             * Boxed, so it may be null.
             */
            private Long id;
            private double applicationAmount;
            private String payStatus;
            private String reviewStatus;

            public Long getId() {
                return id;
            }

            public double getApplicationAmount() {
                return applicationAmount;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public String getReviewStatus() {
                return reviewStatus;
            }
        }
    }
}
