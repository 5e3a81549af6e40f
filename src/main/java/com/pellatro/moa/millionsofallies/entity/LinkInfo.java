package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：游戏下载或试玩链接
 */
public class LinkInfo extends BaseInfo {
    /**
     * The link sits at the top level of the response, not inside a data object.
     */
    private String link;

    public String getLink() {
        return link;
    }
}
