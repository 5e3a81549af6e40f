package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：首页文章列表
 */
public class ArticleListInfo extends BaseInfo {
    /**
     * Null when the response has no data field.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * addtime为秒
     */
    public static class DataBean {
        private int id;
        private String title;
        /**
         * Seconds. Multiply by 1000 for millisecond APIs, e.g. 60 becomes 60000.
         */
        private long addtime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getAddtime() {
            return addtime;
        }
    }
}
