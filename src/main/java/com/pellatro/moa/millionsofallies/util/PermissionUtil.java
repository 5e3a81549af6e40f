/*
 * Static helpers for runtime permissions that treat devices below API 23 as having every
 * permission granted. checkSelfPermission and requestPermissions are called only on API 23 and
 * above.
 */
package com.pellatro.moa.millionsofallies.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    // 判断权限是否开启
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    //请求权限
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 nothing is requested, so this call leads to no result callback.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    //获取请求权限中需要授权的权限
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needRequestPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissionList.add(permission);
                }
            }
            // Returns null rather than an empty array when nothing is denied or the API is below
            // 23; e.g. with one of three permissions missing, a one-element array comes back.
            if (needRequestPermissionList.size() > 0) {
                return needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
            }
        }
        return null;
    }

}
