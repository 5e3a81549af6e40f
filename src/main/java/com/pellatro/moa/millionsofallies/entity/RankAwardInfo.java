package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：竞技排名领奖状态
 */
public class RankAwardInfo extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * state 0未上榜 1可领奖 2已领奖
     */
    public static class DataBean {
        /**
         * Defaults to 0, the not-ranked value, when the field is missing.
         */
        private int state;

        public int getState() {
            return state;
        }
    }
}
