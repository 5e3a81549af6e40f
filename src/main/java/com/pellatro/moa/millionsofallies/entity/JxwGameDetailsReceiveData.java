/*
 * Holds one reward reply: a long refresh_time, a JxwGameDetailsReceiveBean of task lists under
 * task_prize, and a list of JxwGameBean rows under play_data. Fields are stored and returned as
 * given, with no copying.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 领取实玩奖励
 */

public class JxwGameDetailsReceiveData {

    /**
     * play_data : [{"field_name":"gz","play_val":"150"},{"field_name":"gz","play_val":"50"},{"field_name":"gz","play_val":"50"},{"field_name":"gz","play_val":"50"}]
     * refresh_time : 1477464504
     */

    private long refresh_time;
    private JxwGameDetailsReceiveBean task_prize;
    /**
     * Rows keep their order and duplicates are allowed; the sample holds several rows with the
     * same field_name.
     */
    private ArrayList<JxwGameBean> play_data;

    public ArrayList<JxwGameBean> getPlay_data() {
        return play_data;
    }

    public void setPlay_data(ArrayList<JxwGameBean> play_data) {
        this.play_data = play_data;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    public JxwGameDetailsReceiveBean getTask_prize() {
        return task_prize;
    }

    public void setTask_prize(JxwGameDetailsReceiveBean task_prize) {
        this.task_prize = task_prize;
    }

}
