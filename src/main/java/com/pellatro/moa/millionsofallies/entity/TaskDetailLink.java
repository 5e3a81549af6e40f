package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：任务直达链接
 */
public class TaskDetailLink extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 链接
     */
    public static class DataBean {
        /**
         * Null when the field is absent, so check it before opening.
         */
        private String murl;

        public String getMurl() {
            return murl;
        }
    }
}
