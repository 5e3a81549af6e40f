package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：任务列表
 */
public class GameListInfo extends BaseInfo {
    /**
     * In this file GameListData means the nested class below, not the top-level entity
     * GameListData. They are different types.
     */
    private ArrayList<GameListData> data;

    public ArrayList<GameListData> getData() {
        return data;
    }

    /**
     * type为3的是链接任务
     */
    public static class GameListData {
        private int id;
        /**
         * Only 3 marks a link task; a missing type reads as 0.
         */
        private int type;
        private int cate;
        private String title;
        private String url;
        private String logopic;
        private String cateid;
        private String describe;
        private String downgold;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getCate() {
            return cate;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getLogopic() {
            return logopic;
        }

        public String getCateid() {
            return cateid;
        }

        public String getDescribe() {
            return describe;
        }

        public String getDowngold() {
            return downgold;
        }
    }
}
