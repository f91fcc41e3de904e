/*
 * Version list: program versions sit under one nested holder. Each gives a version string, publish
 * time, publish flag, introduction and download path, all read-only.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 版本信息
 */
public class VersionBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<ProgramVersionsBean> programVersions;

        public List<ProgramVersionsBean> getProgramVersions() {
            return programVersions;
        }

        public static class ProgramVersionsBean {

            /**
             * version and publishTime are strings, so ordering versions or times needs parsing;
             * compared as text, "1.10" sorts before "1.9".
             */
            private String version;
            private String publishTime;
            private String isPublish;
            private String introduction;
            private String downloadPath;

            public String getVersion() {
                return version;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public String getIsPublish() {
                return isPublish;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getDownloadPath() {
                return downloadPath;
            }
        }
    }
}
