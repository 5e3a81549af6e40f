package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

/**
 * 功能：任务分类
 */
public class TaskTabInfo extends BaseInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 分类
     */
    public static class DataBean {
        /**
         * Filled from JSON. Int fields read as 0 when their key is missing.
         */
        private int id;
        private String name;
        private int cate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCate() {
            return cate;
        }
    }
}
