package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：PC蛋蛋游戏
 */
public class PCDDBean {
    /**
     * These are filled from JSON only. With no setters, they cannot change after parsing.
     */
    private String adname;
    private String imgurl;
    private String intro;
    private String infourl;

    public String getAdname() {
        return adname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getIntro() {
        return intro;
    }

    public String getInfourl() {
        return infourl;
    }
}
