package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：app信息（开关、阅读金币、版本更新）
 */
public class VersionInfo2 extends BaseInfo {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * app信息
     */
    public static class DataBeanX {
        private ModuleBean module;
        private UserBean user;
        private VersionBean version;

        public ModuleBean getModule() {
            return module;
        }

        public UserBean getUser() {
            return user;
        }

        public VersionBean getVersion() {
            return version;
        }

        /**
         * sign为1显示签到，is_new为0显示新手任务
         */
        public static class ModuleBean {
            /**
             * Both flags are text. Compare them as the strings "1" and "0", not as numbers.
             */
            private String sign;
            private String is_new;

            public String getSign() {
                return sign;
            }

            public String getIs_new() {
                return is_new;
            }
        }

        /**
         * 阅读金币
         */
        public static class UserBean {
            private String extbonus;
            private String last;

            public String getExtbonus() {
                return extbonus;
            }

            public String getLast() {
                return last;
            }
        }

        /**
         * code为0表示有新版本
         */
        public static class VersionBean {
            /**
             * Only when this is 0 is there a new version, so data should be read only then.
             */
            private int code;
            private DataBean data;

            public int getCode() {
                return code;
            }

            public DataBean getData() {
                return data;
            }

            /**
             * 新版本
             */
            public static class DataBean {
                private String name;
                private String content;
                private String url;

                public String getName() {
                    return name;
                }

                public String getContent() {
                    return content;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
