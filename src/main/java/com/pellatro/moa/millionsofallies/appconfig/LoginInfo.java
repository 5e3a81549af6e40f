package com.pellatro.moa.millionsofallies.appconfig;

import com.pellatro.moa.millionsofallies.entity.BaseInfo;
import com.pellatro.moa.millionsofallies.entity.LoginData;

/**
 * 功能：登录返回的用户信息
 */
public class LoginInfo extends BaseInfo {
    /**
     * Filled by Gson; stays null when the response has no data object.
     */
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
