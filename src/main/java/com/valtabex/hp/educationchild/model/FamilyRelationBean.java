/*
 * Models a dictionary of family relations as a list of name and identify string pairs under an
 * embedded holder. Both strings are read-only. The holder or the list may be null when absent.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 家庭关系字典
 */
public class FamilyRelationBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<DictListBean> dictList;

        public List<DictListBean> getDictList() {
            return dictList;
        }

        public static class DictListBean {

            private String name;
            private String identify;

            public String getName() {
                return name;
            }

            public String getIdentify() {
                return identify;
            }
        }
    }
}
