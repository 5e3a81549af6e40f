package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：聚享玩utoken
 */
public class UTokenInfo extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * utoken
     */
    public static class DataBean {
        /**
         * Null when the response has no utoken field.
         */
        private String utoken;

        public String getUtoken() {
            return utoken;
        }
    }
}
