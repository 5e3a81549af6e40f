package com.pellatro.moa.millionsofallies.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.pellatro.moa.millionsofallies.application.MyApplication;

public class DevicesUtil {

    /**
     * IMEI；读不到（无权限、Android 10 及以上）时返回 ""
     */
    public static String getIMEI(Context context) {
        // Any failure, including a SecurityException without phone-state permission, gives ""
        // instead of an exception.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * oaid（由 MyApplication 通过 MiitHelper 获取）
     */
    public static String getIdfa(Context context) {
        // context is not used; the value comes from MyApplication.
        return MyApplication.getOaid();
    }

    /**
     * 应用版本名
     */
    public static String getVersion() {
        MyApplication app = MyApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" when the package info can't be read.
            return "";
        }
    }
}
