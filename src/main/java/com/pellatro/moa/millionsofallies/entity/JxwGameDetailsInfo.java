/*
 * Holds a reply with an int code, a msg string and one JxwGameDetailsData payload, a flat record
 * of thirty fields, one of them a list of ActiveAccount entries. Nothing is computed: every getter
 * returns the stored value and every setter overwrites it, so unset references stay null and unset
 * numbers stay 0. The payload class is a non-static inner class, so each instance is tied to an
 * enclosing JxwGameDetailsInfo.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class JxwGameDetailsInfo {

    /**
     * Kept as a primitive int, so a reply that never sets it reads as 0, the same as an explicit
     * 0.
     */
    private int code;
    private String msg;
    /**
     * A single payload object rather than a list; it stays null until setData is called, so
     * callers reading fields through it must check for null first.
     */
    private JxwGameDetailsData data;

    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public JxwGameDetailsData getData() {
        return data;
    }
    public void setData(JxwGameDetailsData data) {
        this.data = data;
    }

    /**
     * Declared without static, so it can only be constructed with an enclosing JxwGameDetailsInfo
     * instance, e.g. outer.new JxwGameDetailsData(); code that creates it from outside must supply
     * that instance.
     */
    public class JxwGameDetailsData {

        /**
         * Most flags and codes here, such as active, canplay, isfull, status and type, are kept as
         * String, so they must be compared as text, not as numbers.
         */
        private String active;
        /**
         * List of ActiveAccount entries, each an account string with an int id; null when never
         * set.
         */
        private ArrayList<ActiveAccount> active_account;
        private String active_type;
        private String app_mark;
        private String app_name;
        private String app_size;
        private String button;
        private String canplay;
        private String chongzhi_note;
        private String down_url;
        private String down_url_type;
        /**
         * end_time and start_time are long and default to 0; they are set independently, so any
         * check that one comes before the other belongs to the caller.
         */
        private long end_time;
        /**
         * field is one of only two int values in this record, the other being max_prize; when
         * unset it reads 0.
         */
        private int field;
        private String guide;
        private String icon;
        private String id;
        private String isfull;
        private String jingji_note;
        /**
         * max_prize is an int while max_prize_coin is a String; this class does not keep the two
         * in step, so changing one leaves the other as it was.
         */
        private int max_prize;
        private String max_prize_coin;
        private String note;
        private String ranks_note;
        private String reg_type;
        private String register_url;
        private String shiwan_note;
        private String slogan;
        private long start_time;
        private String status;
        private String title;
        private String type;

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this payload.
         */
        public ArrayList<ActiveAccount> getActive_account() {
            return active_account;
        }

        /**
         * Stores the caller's list reference as is, so later changes the caller makes to that list
         * show up here.
         */
        public void setActive_account(ArrayList<ActiveAccount> active_account) {
            this.active_account = active_account;
        }

        public String getActive_type() {
            return active_type;
        }

        public void setActive_type(String active_type) {
            this.active_type = active_type;
        }

        public String getApp_mark() {
            return app_mark;
        }

        public void setApp_mark(String app_mark) {
            this.app_mark = app_mark;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_size() {
            return app_size;
        }

        public void setApp_size(String app_size) {
            this.app_size = app_size;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getCanplay() {
            return canplay;
        }

        public void setCanplay(String canplay) {
            this.canplay = canplay;
        }

        public String getChongzhi_note() {
            return chongzhi_note;
        }

        public void setChongzhi_note(String chongzhi_note) {
            this.chongzhi_note = chongzhi_note;
        }

        public String getDown_url() {
            return down_url;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }

        public String getDown_url_type() {
            return down_url_type;
        }

        public void setDown_url_type(String down_url_type) {
            this.down_url_type = down_url_type;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getField() {
            return field;
        }

        public void setField(int field) {
            this.field = field;
        }

        public String getGuide() {
            return guide;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsfull() {
            return isfull;
        }

        public void setIsfull(String isfull) {
            this.isfull = isfull;
        }

        public String getJingji_note() {
            return jingji_note;
        }

        public void setJingji_note(String jingji_note) {
            this.jingji_note = jingji_note;
        }

        /**
         * Returns 0 both when the value was never set and when it was set to 0.
         */
        public int getMax_prize() {
            return max_prize;
        }

        public void setMax_prize(int max_prize) {
            this.max_prize = max_prize;
        }

        public String getMax_prize_coin() {
            return max_prize_coin;
        }

        public void setMax_prize_coin(String max_prize_coin) {
            this.max_prize_coin = max_prize_coin;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getRanks_note() {
            return ranks_note;
        }

        public void setRanks_note(String ranks_note) {
            this.ranks_note = ranks_note;
        }

        public String getReg_type() {
            return reg_type;
        }

        public void setReg_type(String reg_type) {
            this.reg_type = reg_type;
        }

        public String getRegister_url() {
            return register_url;
        }

        public void setRegister_url(String register_url) {
            this.register_url = register_url;
        }

        public String getShiwan_note() {
            return shiwan_note;
        }

        public void setShiwan_note(String shiwan_note) {
            this.shiwan_note = shiwan_note;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        /**
         * Overwrites type with no check, so null or empty text is stored as given.
         */
        public void setType(String type) {
            this.type = type;
        }

    }
}
