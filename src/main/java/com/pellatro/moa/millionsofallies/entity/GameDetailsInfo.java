package com.pellatro.moa.millionsofallies.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：游戏详情
 */
public class GameDetailsInfo extends BaseInfo {
    /**
     * Null when the response has no data object; check it before reading game, award, gameData or
     * rank.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * 游戏详情数据
     */
    public static class DataBeanX {
        private GameBean game;
        /**
         * Each group's title heads its own list of award rows.
         */
        private ArrayList<AwardBean> award;
        private ArrayList<GameDataBean> gameData;
        private RankBean rank;

        public GameBean getGame() {
            return game;
        }

        public ArrayList<AwardBean> getAward() {
            return award;
        }

        public ArrayList<GameDataBean> getGameData() {
            return gameData;
        }

        public RankBean getRank() {
            return rank;
        }

        /**
         * 游戏信息
         */
        public static class GameBean {
            private int id;
            private String title;
            /**
             * people and totalgold are display strings as sent, not numbers.
             */
            private String people;
            private String totalgold;
            private String cateid;
            private String explain;
            private String backpic;
            private String logopic;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPeople() {
                return people;
            }

            public String getTotalgold() {
                return totalgold;
            }

            public String getCateid() {
                return cateid;
            }

            public String getExplain() {
                return explain;
            }

            public String getBackpic() {
                return backpic;
            }

            public String getLogopic() {
                return logopic;
            }
        }

        /**
         * 游戏数据
         */
        public static class GameDataBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * 奖励分组
         */
        public static class AwardBean {
            private String title;
            private ArrayList<DataBean> data;

            public String getTitle() {
                return title;
            }

            public ArrayList<DataBean> getData() {
                return data;
            }

            /**
             * state 0未达到 1已达到 2已领取
             */
            public static class DataBean {
                private int id;
                private String condition;
                private String downgold;
                /**
                 * Defaults to 0 (not reached) when absent.
                 */
                private int state;

                public int getId() {
                    return id;
                }

                public String getCondition() {
                    return condition;
                }

                public String getDowngold() {
                    return downgold;
                }

                public int getState() {
                    return state;
                }
            }
        }

        /**
         * 竞技排名，随intent传递
         */
        public static class RankBean implements Serializable {
            /**
             * Serializable so the rank can travel in an Intent extra. Every field type, including
             * each RanksetBean, must stay Serializable, or writing the extra throws
             * NotSerializableException.
             */
            private String title;
            private String rankbrief;
            /**
             * start and end are kept as received strings; no date parsing happens here.
             */
            private String start;
            private String end;
            private ArrayList<RanksetBean> rankset;

            public String getTitle() {
                return title;
            }

            public String getRankbrief() {
                return rankbrief;
            }

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public ArrayList<RanksetBean> getRankset() {
                return rankset;
            }

            /**
             * 排名条目
             */
            public static class RanksetBean implements Serializable {
                /**
                 * Must stay Serializable, because it travels inside RankBean's rankset list.
                 */
                private String username;
                private String create_time;
                private String downgoldStr;

                public String getUsername() {
                    return username;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getDowngoldStr() {
                    return downgoldStr;
                }
            }
        }
    }
}
