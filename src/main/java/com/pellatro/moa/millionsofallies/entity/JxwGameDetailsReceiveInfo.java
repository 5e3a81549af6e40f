package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：聚享玩领取奖励信息
 */
public class JxwGameDetailsReceiveInfo {
    /**
     * Has the same code and msg as JxwBaseInfo, but declares them here instead of inheriting them.
     */
    private int code;
    private String msg;
    private JxwGameDetailsReceiveData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JxwGameDetailsReceiveData getData() {
        return data;
    }
}
