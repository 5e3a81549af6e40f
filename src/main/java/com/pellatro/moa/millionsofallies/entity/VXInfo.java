package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：微信授权code
 */
public class VXInfo {
    /**
     * Unlike the response entities, this has a setter, so the code can be set after it is
     * received.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
