package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：海报页的金币记录
 */
public class PosterUserGoldLog {
    private String username;
    /**
     * Gold arrives as text, so any sum or comparison must parse it first.
     */
    private String gold;

    public String getUsername() {
        return username;
    }

    public String getGold() {
        return gold;
    }
}
