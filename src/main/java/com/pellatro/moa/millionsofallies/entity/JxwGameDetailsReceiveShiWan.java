/*
 * Holds one reward task entry as twenty-four fields: twenty-two kept as String, status as an int
 * and task_prize_coin as a float, each with a plain getter and setter. toString joins every field
 * into one line of text, quoting the string values and printing the two numbers bare. Nothing is
 * parsed or checked, so numeric-looking strings stay text and unset strings stay null.
 */
package com.pellatro.moa.millionsofallies.entity;

/**
 * 实玩奖励
 */

public class JxwGameDetailsReceiveShiWan {

    /**
     * ad_id : 21
     * ad_field : 1
     * game_id : 10
     * title : 送礼物
     * sort : 1
     * type : 1
     * field : 7
     * field_name : mh
     * vals : 2#200
     * task_prize : 2#200
     * deal_prize : 100
     * rank_start : 46
     * rank_total :
     * rank_deal :
     * union_rank :
     * union_task_id : 4
     * olduser : 2
     * note :
     * suggest : 游戏
     * cdate : 1420976848
     * mdate : 1421200702
     * task_id : 4
     * status : 0
     * task_prize_coin : 100.0
     */

    private String ad_id;
    /**
     * Ids and counters such as ad_field, sort, field and the rank values are all String here, so
     * sorting or comparing them as text puts "10" before "9".
     */
    private String ad_field;
    private String game_id;
    private String title;
    private String sort;
    private String type;
    private String field;
    private String field_name;
    /**
     * vals and task_prize hold raw text that this class never splits or converts; in the sample
     * both hold the same value, but nothing links them.
     */
    private String vals;
    /**
     * Shares its name with the task_prize field of JxwGameDetailsReceiveData, but there it is a
     * JxwGameDetailsReceiveBean and here it is plain text.
     */
    private String task_prize;
    private String deal_prize;
    private String rank_start;
    /**
     * rank_total, rank_deal and union_rank may be empty text, as in the sample, which differs from
     * null: an empty value prints as '' in toString and a missing one as 'null'.
     */
    private String rank_total;
    private String rank_deal;
    private String union_rank;
    private String union_task_id;
    private String olduser;
    private String note;
    private String suggest;
    private String cdate;
    private String mdate;
    private String task_id;
    /**
     * status is a primitive int, so an entry that never sets it reads 0, the same as an explicit
     * 0.
     */
    private int status;
    /**
     * task_prize_coin is a float, exact for values like 100.0 but not for most decimals; for
     * example, 0.1f is stored as a nearby binary value, so compare with care.
     */
    private float task_prize_coin;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_field() {
        return ad_field;
    }

    public void setAd_field(String ad_field) {
        this.ad_field = ad_field;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getVals() {
        return vals;
    }

    public void setVals(String vals) {
        this.vals = vals;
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

    public String getRank_deal() {
        return rank_deal;
    }

    public void setRank_deal(String rank_deal) {
        this.rank_deal = rank_deal;
    }

    public String getUnion_rank() {
        return union_rank;
    }

    public void setUnion_rank(String union_rank) {
        this.union_rank = union_rank;
    }

    public String getUnion_task_id() {
        return union_task_id;
    }

    public void setUnion_task_id(String union_task_id) {
        this.union_task_id = union_task_id;
    }

    public String getOlduser() {
        return olduser;
    }

    public void setOlduser(String olduser) {
        this.olduser = olduser;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getTask_prize_coin() {
        return task_prize_coin;
    }

    public void setTask_prize_coin(float task_prize_coin) {
        this.task_prize_coin = task_prize_coin;
    }

    /**
     * Builds the text by plain concatenation, so a null String field appears as 'null' in quotes;
     * e.g. note=null yields note='null', which reads the same as a field holding the text null.
     * status and task_prize_coin are printed without quotes, so a coin value of 100.0f prints as
     * 100.0.
     */
    @Override
    public String toString() {
        // The output follows the declaration order of the fields, so a new field has to be added
        // here too for the text to stay complete.
        return "JxwGameDetailsReceiveShiWan{" +
                "ad_id='" + ad_id + '\'' +
                ", ad_field='" + ad_field + '\'' +
                ", game_id='" + game_id + '\'' +
                ", title='" + title + '\'' +
                ", sort='" + sort + '\'' +
                ", type='" + type + '\'' +
                ", field='" + field + '\'' +
                ", field_name='" + field_name + '\'' +
                ", vals='" + vals + '\'' +
                ", task_prize='" + task_prize + '\'' +
                ", deal_prize='" + deal_prize + '\'' +
                ", rank_start='" + rank_start + '\'' +
                ", rank_total='" + rank_total + '\'' +
                ", rank_deal='" + rank_deal + '\'' +
                ", union_rank='" + union_rank + '\'' +
                ", union_task_id='" + union_task_id + '\'' +
                ", olduser='" + olduser + '\'' +
                ", note='" + note + '\'' +
                ", suggest='" + suggest + '\'' +
                ", cdate='" + cdate + '\'' +
                ", mdate='" + mdate + '\'' +
                ", task_id='" + task_id + '\'' +
                ", status=" + status +
                ", task_prize_coin=" + task_prize_coin +
                '}';
    }
}
