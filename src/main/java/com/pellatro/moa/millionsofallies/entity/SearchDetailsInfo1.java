package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：搜索结果
 */
public class SearchDetailsInfo1 extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 任务和游戏
     */
    public static class DataBean {
        /**
         * Tasks and games come in separate lists. Either one is null if its key is absent, so
         * check each on its own.
         */
        private ArrayList<TaskBean> task;
        private ArrayList<GameBean> game;

        public ArrayList<TaskBean> getTask() {
            return task;
        }

        public ArrayList<GameBean> getGame() {
            return game;
        }

        /**
         * 任务，字段与任务列表相同
         */
        public static class TaskBean extends GameListInfo.GameListData {
        }

        /**
         * Games keep their own field set instead of reusing the task fields. people and totalgold
         * are text.
         */
        public static class GameBean {
            private int id;
            private String title;
            private int thirdType;
            private String thirdId;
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

            public String getThirdId() {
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
}
