package com.pellatro.moa.millionsofallies.appconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.entity.MineUserInfo;

/**
 * 保存登录信息和个人信息（SharedPreferences，Gson 序列化）
 */
public class SpConfig {
    private static final String SP_NAME = "moa_config";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_INFO2 = "user_info2";
    private SharedPreferences sp;
    private Gson gson = new Gson();

    private SpConfig(Context context) {
        // Uses the application context, so a held wrapper does not keep an activity alive.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but all of them read and write the same private preferences
     * file.
     */
    public static SpConfig getInstance(Context context) {
        return new SpConfig(context);
    }

    /**
     * 登录信息，没有时返回 null
     */
    public LoginData getUserInfo() {
        // Gson returns null for a null string, which is what getString gives when the key was
        // never saved.
        return gson.fromJson(sp.getString(KEY_USER_INFO, null), LoginData.class);
    }

    public void saveUserInfo(LoginData data) {
        // apply writes to disk in the background, but a read in this process sees the new value at
        // once.
        sp.edit().putString(KEY_USER_INFO, gson.toJson(data)).apply();
    }

    /**
     * 个人信息，没有时返回 null
     */
    public MineUserInfo.MineUserData.User getUserInfo2() {
        return gson.fromJson(sp.getString(KEY_USER_INFO2, null), MineUserInfo.MineUserData.User.class);
    }

    public void saveUserInfo2(MineUserInfo.MineUserData.User user) {
        sp.edit().putString(KEY_USER_INFO2, gson.toJson(user)).apply();
    }
}
