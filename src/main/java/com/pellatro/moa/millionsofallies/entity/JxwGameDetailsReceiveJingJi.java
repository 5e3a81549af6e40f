package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：聚享玩竞技奖励
 */
public class JxwGameDetailsReceiveJingJi {
    /**
     * The rank id is kept as a string, as the server sends it.
     */
    private String rank_id;
    private String note;

    public String getRank_id() {
        return rank_id;
    }

    public String getNote() {
        return note;
    }
}
