/*
 * Wraps one private SharedPreferences file behind a lazily created process-wide singleton,
 * offering string, boolean and long reads and writes by key. Reads take a default that is returned
 * when the key was never stored.
 */
package com.welronia.capatcha.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp 存储管理类
 */
public class SpUtils {
    // 用于存储appId
    public static final String KEY_STRING_APP_ID = "KEY_STRING_APP_ID";
    // 用于存储clientId
    public static final String KEY_STRING_CLIENT_ID = "KEY_STRING_CLIENT_ID";
    // 用于存储上次初始化时间
    public static final String KEY_LONG_LAST_INIT_TIME = "KEY_LONG_LAST_INIT_TIME";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SpUtils mInstance;

    /**
     * Only the first call's context opens the preferences; contexts passed to later calls are
     * ignored.
     */
    public static SpUtils getInstance(Context context) {
        if(mInstance == null ) {
            synchronized (SpUtils.class) {
                if(mInstance == null ) {
                    mInstance = new SpUtils(context);
                }
            }
        }
        return mInstance;
    }

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("welronia_captcha_sp", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory map at once and writes to disk asynchronously, so getString sees
     * the value immediately. The editor field is replaced on each put.
     */
    public void putString(String key, String value) {
        editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putLong(String key, long value) {
        editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }
}
