package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：邀请分成比例
 */
public class InviteBean {
    /**
     * The ratio is kept as a string; parse it before computing a share.
     */
    private String gold;

    public String getGold() {
        return gold;
    }
}
