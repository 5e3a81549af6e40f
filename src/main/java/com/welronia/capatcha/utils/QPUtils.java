/*
 * Provides device and app helpers for the SDK. These are unit conversions from display metrics, a
 * device-info JSON built from preferences, build properties and the package manager, and a
 * header-string form of that JSON. They also cover the locations of the SDK's downloaded files
 * under the app's private files directory and an asset copier. getDeviceInfos is the shared source
 * for both the analytics posts in HttpUtils and getHeaderDeviceInfos.
 */
package com.welronia.capatcha.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.welronia.capatcha.QPCapatcha;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 工具类
 */

public class QPUtils {
    /**
     * Divides by density and adds 0.5 before truncating, which rounds to the nearest value for
     * positive input. For example, 25 px at density 2.0 gives 12.5 + 0.5 = 13 dip.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of px2dip with the same rounding; for example, 10 dip at density 2.75 gives 27.5 +
     * 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so results change with the
     * font-size setting.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Builds the device JSON. captchaId and clientId come from stored preferences and default to
     * empty strings before they are saved. Any exception stops further puts, so the returned
     * object may be partly filled rather than null.
     */
    public static JSONObject getDeviceInfos(Context context) {
        JSONObject json =  new JSONObject();
        try{
            /*captchaId 是 string 验证码ID
                        clientId 是 string 终端标识
                        sdkVersion 是 string sdk版本
                        appVersion 否 string app版本
                        systemVersion 否 string 系统版本
                        os 否 string 系统类型，如 iOS、Android
                        packageName 否 string 包名称
                        appName 否 string app名称
                        phoneModel 否 string 手机型号
                 */


            json.put("captchaId", SpUtils.getInstance(context).getString(SpUtils.KEY_STRING_APP_ID, ""));
            json.put("clientId", SpUtils.getInstance(context).getString(SpUtils.KEY_STRING_CLIENT_ID, ""));
            json.put("appVersion", getVersionName(context));
            json.put("sdkVersion", QPCapatcha.getInstance().getSDKVersion());
            json.put("systemVersion", android.os.Build.VERSION.RELEASE);
            json.put("os", "Android");
            json.put("packageName", context.getPackageName());
            json.put("appName", getApplicationName(context));
            json.put("device_brand", android.os.Build.BRAND);
            // phoneModel joins brand, model and device name with spaces.
            json.put("phoneModel", android.os.Build.BRAND + " " + android.os.Build.MODEL + " " + android.os.Build.DEVICE);

        }catch (Exception e) {
            // ignore
        }
        return json;
    }

    /**
     * Serialises the device JSON as key=value; pairs in the object's key order, each followed by a
     * semicolon, for example os=Android;. Only appName is URL-encoded. A non-String value fails
     * the cast, and the catch returns the pairs gathered so far.
     */
    public static String getHeaderDeviceInfos(Context context) {
        StringBuilder sb = new StringBuilder();
        try{
            JSONObject json = getDeviceInfos(context);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = (String) json.get(key);
                if(TextUtils.equals(key, "appName")) {
                    // 防止特殊符号
                    value = URLEncoder.encode(value, "UTF-8");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append(";");
            }
        }catch (Exception e) {
            // ignore
        }
        return sb.toString();
    }

    /**
     * Looks up the app's own package and returns its versionName, or unknown when the lookup
     * fails.
     */
    private static String getVersionName(Context context) {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名，0表示不附加额外标志
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Falls back to unknown on any failure, including a label that is not a String.
     */
    private static String getApplicationName(Context context) {
        String appName = "unknown";
        try{
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        }catch (Exception e) {
            // ignore
        }
        return appName;
    }

    /**
     * Ensures the yunpian directory exists under the private files directory and returns a File
     * for the name inside it. The file itself is not created, so callers must check exists.
     */
    private static File getSDKFile(Context context, String fileName) {
        String path = context.getFilesDir() + "/yunpian";
        File sdkFile = new File(path);
        if(!sdkFile.exists()){
            sdkFile.mkdirs();
        }
        sdkFile = new File(sdkFile + "/" + fileName);
        return sdkFile;
    }

    public static File getSDKJSFile(Context context) {
        return getSDKFile(context, "riddler-sdk.js");
    }

    public static File getSDKH5File(Context context) {
        return getSDKFile(context, "yunpian.html");
    }

    public static File getSDKHybridJSFile(Context context) {
        return getSDKFile(context, "hybird.js");
    }

    /**
     * Copies an asset to an absolute path in 1 KB chunks. Both streams are closed by
     * try-with-resources. Any failure is printed and leaves whatever was already written.
     */
    public static void copyFilesFassets(Context context,String oldPath, String newPath) {
        try (InputStream is = context.getAssets().open(oldPath);
             FileOutputStream fos = new FileOutputStream(new File(newPath))) {
            byte[] buffer = new byte[1024];
            int temp;
            while ((temp = is.read(buffer)) != -1) {
                fos.write(buffer, 0, temp);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
