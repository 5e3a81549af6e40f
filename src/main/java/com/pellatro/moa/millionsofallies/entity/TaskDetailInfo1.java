package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：任务详情
 */
public class TaskDetailInfo1 extends BaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * endtime为秒，num为剩余份数或"不限"
     */
    public static class DataBean {
        private int id;
        private String title;
        private String logopic;
        private String downgold;
        private String checktime;
        /**
         * Seconds. For milliseconds, multiply by 1000, so 1600000000 becomes 1600000000000.
         */
        private long endtime;
        private String notice;
        private String explain;
        private String cateid;
        /**
         * Text because it is either a count or "不限". Check for that word before parsing it as a
         * number.
         */
        private String num;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogopic() {
            return logopic;
        }

        public String getDowngold() {
            return downgold;
        }

        public String getChecktime() {
            return checktime;
        }

        public long getEndtime() {
            return endtime;
        }

        public String getNotice() {
            return notice;
        }

        public String getExplain() {
            return explain;
        }

        public String getCateid() {
            return cateid;
        }

        public String getNum() {
            return num;
        }
    }
}
