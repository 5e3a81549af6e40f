/*
 * Extends BaseInfo with one RankingListData that groups two weekly lists of WeekBean, a list of
 * WeekBean2 award rows and two int totals, haveGold and topGold. RankingListData and WeekBean2 are
 * inner non-static classes, so building them by hand needs an outer instance at each level: first
 * a RankingListInfo, then a RankingListData.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class RankingListInfo extends BaseInfo {
    private RankingListData data;

    public RankingListData getData() {
        return data;
    }

    public void setData(RankingListData data) {
        this.data = data;
    }

    public class RankingListData {
        private ArrayList<WeekBean> lastWeekGold;
        private ArrayList<WeekBean> thisWeekGold;
        /**
         * Ints default to 0 when not set; nothing here relates haveGold to topGold or to the list
         * entries.
         */
        private int haveGold;
        private int topGold;
        private ArrayList<WeekBean2> topAward;

        public ArrayList<WeekBean2> getTopAward() {
            return topAward;
        }

        public void setTopAward(ArrayList<WeekBean2> topAward) {
            this.topAward = topAward;
        }

        public int getTopGold() {
            return topGold;
        }

        public void setTopGold(int topGold) {
            this.topGold = topGold;
        }

        public int getHaveGold() {
            return haveGold;
        }

        public void setHaveGold(int haveGold) {
            this.haveGold = haveGold;
        }

        public ArrayList<WeekBean> getThisWeekGold() {
            return thisWeekGold;
        }

        public void setThisWeekGold(ArrayList<WeekBean> thisWeekGold) {
            this.thisWeekGold = thisWeekGold;
        }

        public ArrayList<WeekBean> getLastWeekGold() {
            return lastWeekGold;
        }

        public void setLastWeekGold(ArrayList<WeekBean> lastWeekGold) {
            this.lastWeekGold = lastWeekGold;
        }

        /**
         * Inner to RankingListData; creating one needs an expression like data.new WeekBean2() on
         * an existing RankingListData.
         */
        public class WeekBean2 {

            private String id;
            /**
             * ranknum is a string, so sorting by it as text puts "10" before "2"; parse it to
             * order ranks.
             */
            private String ranknum;
            private String type;
            /**
             * A long, while haveGold and topGold are ints.
             */
            private long gold;
            private String uptime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRanknum() {
                return ranknum;
            }

            public void setRanknum(String ranknum) {
                this.ranknum = ranknum;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public long getGold() {
                return gold;
            }

            public void setGold(long gold) {
                this.gold = gold;
            }

            public String getUptime() {
                return uptime;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }
        }
    }
}
