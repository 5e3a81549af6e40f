package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：首页轮播图
 */
public class NewBannerInfo extends BaseInfo {
    /**
     * Slides of the home carousel; null if the response has no data field.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * url以http:开头为网页，否则为BannerUrlInfo的json
     */
    public static class DataBean {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
