package com.pellatro.moa.millionsofallies.util;

import android.os.Environment;

public class CommonUtils {

    /**
     * SD卡是否可用
     */
    public static boolean isSDCardEnable() {
        // Only a writable mount counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
