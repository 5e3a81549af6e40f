package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：周榜条目
 */
public class WeekBean {
    private String username;
    /**
     * Gold is text and is shown as received.
     */
    private String gold;

    public String getUsername() {
        return username;
    }

    public String getGold() {
        return gold;
    }
}
