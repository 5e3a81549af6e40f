package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：竞技排名条目（由JSONObject逐项填充）
 */
public class ComRankingBean {
    /**
     * Filled field by field from a JSONObject, not by Gson. A key that is not copied keeps its
     * default: null for strings, 0 for type, status and cdate.
     */
    private String rank_start;
    private String rank_total;
    /**
     * Prize values stay the strings they were received as; convert them before doing arithmetic.
     */
    private String task_prize;
    private String deal_prize;
    private String note;
    private int type;
    private String task_prize_coin;
    private String uid;
    private String uname;
    private int status;
    private long cdate;

    public String getRank_start() {
        return rank_start;
    }

    public void setRank_start(String rank_start) {
        this.rank_start = rank_start;
    }

    public String getRank_total() {
        return rank_total;
    }

    public void setRank_total(String rank_total) {
        this.rank_total = rank_total;
    }

    public String getTask_prize() {
        return task_prize;
    }

    public void setTask_prize(String task_prize) {
        this.task_prize = task_prize;
    }

    public String getDeal_prize() {
        return deal_prize;
    }

    public void setDeal_prize(String deal_prize) {
        this.deal_prize = deal_prize;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTask_prize_coin() {
        return task_prize_coin;
    }

    public void setTask_prize_coin(String task_prize_coin) {
        this.task_prize_coin = task_prize_coin;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCdate() {
        return cdate;
    }

    public void setCdate(long cdate) {
        this.cdate = cdate;
    }
}
