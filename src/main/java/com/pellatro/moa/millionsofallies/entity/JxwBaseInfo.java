package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：聚享玩接口返回，code为1表示成功
 */
public class JxwBaseInfo {
    /**
     * Separate from BaseInfo. Only 1 has a given meaning; there is no login-expired code here.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
