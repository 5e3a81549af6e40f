package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：游戏下载地址
 */
public class XianWanDownloadUrl extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 下载地址
     */
    public static class DataBean {
        /**
         * Null when the response has no url, so check it before starting a download.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
