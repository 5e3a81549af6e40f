package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：已参与任务记录
 */
public class RewardInfo extends BaseInfo {
    private ArrayList<RewardData> data;

    public ArrayList<RewardData> getData() {
        return data;
    }

    /**
     * 字段同保存参与记录时提交的参数，update_time为秒
     */
    public static class RewardData {
        /**
         * Ids are strings here, unlike the int ids in other entities, so compare them as text.
         */
        private String id;
        private String task_id;
        private String task_name;
        private int business_type;
        private String img;
        private String remark;
        private String cateid;
        private String cate_name;
        private int state;
        /**
         * Seconds, not milliseconds. Multiply by 1000 before using it as a millisecond time, so
         * 1700000000 becomes 1700000000000.
         */
        private long update_time;

        public String getId() {
            return id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public int getBusiness_type() {
            return business_type;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }

        public String getCateid() {
            return cateid;
        }

        public String getCate_name() {
            return cate_name;
        }

        public int getState() {
            return state;
        }

        public long getUpdate_time() {
            return update_time;
        }
    }
}
