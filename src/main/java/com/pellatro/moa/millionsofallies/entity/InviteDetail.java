package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：邀请明细
 */
public class InviteDetail extends BaseInfo {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * 被邀请人
     */
    public static class DataBean {
        /**
         * An int here, unlike the string amounts elsewhere.
         */
        private int gold;
        private String mobile;
        private int level;

        public int getGold() {
            return gold;
        }

        public String getMobile() {
            return mobile;
        }

        public int getLevel() {
            return level;
        }
    }
}
