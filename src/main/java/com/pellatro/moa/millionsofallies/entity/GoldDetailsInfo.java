package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：金币明细
 */
public class GoldDetailsInfo extends BaseInfo {
    private GoldDetailsData data;

    public GoldDetailsData getData() {
        return data;
    }

    /**
     * 金币记录
     */
    public static class GoldDetailsData {
        /**
         * Null when the response has no gold list.
         */
        private ArrayList<Gold> gold;

        public ArrayList<Gold> getGold() {
            return gold;
        }

        /**
         * 一条金币变动
         */
        public static class Gold {
            private String content;
            /**
             * The amount is kept as the server's string; parse it before summing.
             */
            private String gold;
            private long addtime;

            public String getContent() {
                return content;
            }

            public String getGold() {
                return gold;
            }

            public long getAddtime() {
                return addtime;
            }
        }
    }
}
