package com.pellatro.moa.millionsofallies.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationUtil {

    /**
     * 本地版本号 versionCode
     */
    public static int getLocalVersionCode(Context context) {
        // Stays 0 when the package info can't be read, so callers get 0 rather than an exception.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
