package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

/**
 * 功能：新手任务推荐，_$0和_$1为两组任务
 */
public class Recommend extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 推荐数据
     */
    public static class DataBean {
        /**
         * There are exactly two groups, held in fixed fields rather than a list. A third group
         * would need a new field.
         */
        private GroupBean _$0;
        private GroupBean _$1;
        /**
         * Text, like gold below, so it must be parsed before any arithmetic.
         */
        private String totalGold;

        public GroupBean get_$0() {
            return _$0;
        }

        public GroupBean get_$1() {
            return _$1;
        }

        public String getTotalGold() {
            return totalGold;
        }

        /**
         * 一组推荐
         */
        public static class GroupBean {
            private String title;
            private List<ItemBean> data;

            public String getTitle() {
                return title;
            }

            public List<ItemBean> getData() {
                return data;
            }

            /**
             * type 1任务 2游戏
             */
            public static class ItemBean {
                private int taskid;
                /**
                 * 1 for a task, 2 for a game. An int that is missing from the JSON reads as 0,
                 * which is neither.
                 */
                private int type;
                private String taskTitle;
                private String logo;
                private String desc;
                private String gold;

                public int getTaskid() {
                    return taskid;
                }

                public int getType() {
                    return type;
                }

                public String getTaskTitle() {
                    return taskTitle;
                }

                public String getLogo() {
                    return logo;
                }

                public String getDesc() {
                    return desc;
                }

                public String getGold() {
                    return gold;
                }
            }
        }
    }
}
