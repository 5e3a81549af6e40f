package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：验证码回调结果
 */
public class CaptchaData {
    /**
     * Either field is null if the callback JSON lacks it.
     */
    private String token;
    private String authenticate;

    public String getToken() {
        return token;
    }

    public String getAuthenticate() {
        return authenticate;
    }
}
