package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：淘宝商品跳转链接
 */
public class ItemLinkData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 链接
     */
    public static class DataBean {
        /**
         * The capital L must match the JSON key for Gson to fill it.
         */
        private String Link;

        public String getLink() {
            return Link;
        }
    }
}
