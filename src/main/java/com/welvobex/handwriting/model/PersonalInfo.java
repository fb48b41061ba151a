/*
 * Holds the profile that getPersonInfo answers. The outer class has no fields of its own, so the
 * result text is read straight into its nested ResultBean, whose list carries the more-services
 * entries with their jump and login rules.
 */
package com.welvobex.handwriting.model;

import java.util.List;

/**
 * getPersonInfo's result is a ResultBean.
 */
public class PersonalInfo {

    /**
     * Gson sets these fields by matching their names to the JSON keys. A key missing from the
     * answer leaves its field null, so callers may get a null list or string.
     */
    public static class ResultBean {
        private String accountMainId;
        private String nickname;
        private String mobile;
        private String headImg;
        private List<PersonalServiceVosBean> personalServiceVos;

        public String getAccountMainId() {
            return accountMainId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadImg() {
            return headImg;
        }

        public List<PersonalServiceVosBean> getPersonalServiceVos() {
            return personalServiceVos;
        }

        /**
         * One of the "more services": jumpType COMMON / COMMON_PERSON (web page in the app) or
         * WEB_OUTSITE (browser); loginFlag "YES" when it needs a logged-in user.
         */
        public static class PersonalServiceVosBean {
            private String title;
            private String logo;
            private String jumpType;
            private String jumpUrl;
            private String loginFlag;

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }

            public String getJumpType() {
                return jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getLoginFlag() {
                return loginFlag;
            }
        }
    }
}
