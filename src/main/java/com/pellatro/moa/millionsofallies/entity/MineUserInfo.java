package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：用户信息
 */
public class MineUserInfo extends BaseInfo {
    private MineUserData data;

    public MineUserData getData() {
        return data;
    }

    /**
     * 用户和客服QQ
     */
    public static class MineUserData {
        private User user;
        /**
         * Support contact string; null when absent.
         */
        private String service;

        public User getUser() {
            return user;
        }

        public String getService() {
            return service;
        }

        /**
         * gold为金币数的字符串，alipay未绑定时为空串
         */
        public static class User {
            /**
             * Every user field is a string, including gold; parse gold before comparing amounts.
             */
            private String userid;
            private String username;
            private String nickname;
            private String headpic;
            private String mobile;
            /**
             * Unbound means an empty string, so test for empty as well as null.
             */
            private String alipay;
            private String realname;
            private String gold;

            public String getUserid() {
                return userid;
            }

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadpic() {
                return headpic;
            }

            public String getMobile() {
                return mobile;
            }

            /**
             * mobile, alipay and realname are the only settable fields. The rest change only when
             * a new response is parsed.
             */
            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAlipay() {
                return alipay;
            }

            public void setAlipay(String alipay) {
                this.alipay = alipay;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getGold() {
                return gold;
            }
        }
    }
}
