package com.welvobex.handwriting.model;

/**
 * commonBase's result.
 */
public class AppInfoBean {

    private VersionInfoVoBean versionInfoVo;

    public VersionInfoVoBean getVersionInfoVo() {
        return versionInfoVo;
    }

    /**
     * The latest version; stored as JSON under APP_BASE_INFO, where UpdateUtils reads "version".
     */
    public static class VersionInfoVoBean {
        private String version;
        private String content;
        private boolean forceUp;
        private String linkUrl;
        /** "YES": update through the app market, else open linkUrl. */
        private String marketFlag;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public boolean isForceUp() {
            return forceUp;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getMarketFlag() {
            return marketFlag;
        }
    }
}
