package com.pellatro.moa.millionsofallies.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Static helpers needing only a Context.
 */
public class Util {

    /**
     * 应用是否已安装
     */
    public static boolean isPackageExist(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so that
        // exception means "absent".
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 优先用 Google Play 打开下载链接，没有 Google Play 时交给其他应用
     */
    public static boolean tryToOpenGooglePlayToDownload(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context may not be an Activity, and starting an activity from any other context
        // fails without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the Play Store the intent stays unbound, so any app able to view the URL may
        // take it.
        if (isPackageExist(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
