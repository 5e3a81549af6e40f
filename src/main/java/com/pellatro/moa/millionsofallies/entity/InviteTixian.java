package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：邀请奖励，getGold 1已领取 2可领取 3不可领取
 */
public class InviteTixian {
    private int id;
    private String condition;
    private String gold;
    /**
     * Because the field is named getGold, its getter is getGetGold; getGold() returns the amount
     * string instead. A missing value is 0, which matches none of 1 to 3.
     */
    private int getGold;

    public int getId() {
        return id;
    }

    public String getCondition() {
        return condition;
    }

    public String getGold() {
        return gold;
    }

    public int getGetGold() {
        return getGold;
    }
}
