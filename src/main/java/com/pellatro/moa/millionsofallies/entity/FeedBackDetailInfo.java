package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

/**
 * 功能：反馈详情（问答列表）
 */
public class FeedBackDetailInfo extends BaseInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * user_type 0用户 1客服，image为;分隔的图片地址
     */
    public static class DataBean {
        private String desc;
        /**
         * Split on ";" to get each address, e.g. "a.jpg;b.jpg" gives two. A value without ";" is a
         * single image.
         */
        private String image;
        /**
         * A missing value parses as 0, so such a row shows as the user's.
         */
        private int user_type;
        private long addtime;

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public int getUser_type() {
            return user_type;
        }

        public long getAddtime() {
            return addtime;
        }
    }
}
