package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：消息列表
 */
public class NotificationInfo extends BaseInfo {
    private ArrayList<NotificationData> data;

    public ArrayList<NotificationData> getData() {
        return data;
    }

    /**
     * isread 0未读 1已读，click只在本地使用
     */
    public static class NotificationData {
        private int id;
        private String title;
        private String content;
        private long addtime;
        /**
         * 0 unread, 1 read. setIsread lets the list change it locally without reloading.
         */
        private int isread;
        /**
         * This is not in the server data. It is false after parsing until it is set on this
         * device.
         */
        private boolean click;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getAddtime() {
            return addtime;
        }

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
