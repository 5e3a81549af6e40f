package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：接口返回的公共部分，code为1表示成功，4表示登录失效
 */
public class BaseInfo {
    /**
     * Stays 0 when the field is absent, which is neither success nor login expiry.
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
