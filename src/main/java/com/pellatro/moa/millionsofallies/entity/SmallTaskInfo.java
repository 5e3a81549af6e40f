package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：简单任务审核记录
 */
public class SmallTaskInfo {

    /**
     * 审核记录
     */
    public static class SmallTaskData {

        /**
         * state 0待审核 1审核成功 2审核失败，check只在本地使用
         */
        public static class Log {
            /**
             * Filled from JSON by field name. Only check can be changed after parsing.
             */
            private String tasktitle;
            private int state;
            private String content;
            private String gold;
            private long addtime;
            /**
             * False after parsing. It changes only through setCheck.
             */
            private boolean check;

            public String getTasktitle() {
                return tasktitle;
            }

            public int getState() {
                return state;
            }

            public String getContent() {
                return content;
            }

            public String getGold() {
                return gold;
            }

            public long getAddtime() {
                return addtime;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
