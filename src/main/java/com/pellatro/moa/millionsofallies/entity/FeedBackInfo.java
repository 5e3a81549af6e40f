package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

/**
 * 功能：反馈列表
 */
public class FeedBackInfo extends BaseInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status 0未处理 1处理中 2已完成
     */
    public static class DataBean {
        private long id;
        private String title;
        private int type;
        /**
         * A missing status parses as 0 and shows as unprocessed.
         */
        private int status;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
