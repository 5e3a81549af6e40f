package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：游戏列表（自有游戏列表和游戏平台GetGames共用）
 */
public class GameListData extends BaseInfo {
    /**
     * Shared by two sources, so any field one source omits stays null or 0.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * thirdType 0自有 1聚享玩 2PC蛋蛋 3多娱 4淘金 5闲玩 6享趣
     */
    public static class DataBean {
        private int id;
        private String title;
        /**
         * A missing thirdType reads as 0, the app's own game. Values above 6 have no listed
         * meaning.
         */
        private int thirdType;
        private int thirdId;
        private String url;
        private String logopic;
        private String cateid;
        private String people;
        private String totalgold;
        private String describe;
        private String cateName;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getThirdType() {
            return thirdType;
        }

        public int getThirdId() {
            return thirdId;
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

        public String getPeople() {
            return people;
        }

        public String getTotalgold() {
            return totalgold;
        }

        public String getDescribe() {
            return describe;
        }

        public String getCateName() {
            return cateName;
        }
    }
}
