package com.pellatro.moa.millionsofallies.util;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseUtil {

    /**
     * 顶部标题栏让出状态栏的高度，并设置背景颜色
     */
    public static void setHeadTop(Activity activity, View headTop, int color) {
        int height = 0;
        // Platform status bar height. It stays 0 when the resource is absent, which leaves no top
        // gap.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        // Only the top padding changes; the other three keep their current values.
        headTop.setPadding(headTop.getPaddingLeft(), height, headTop.getPaddingRight(), headTop.getPaddingBottom());
        // color is a color resource id, not an ARGB value.
        headTop.setBackgroundColor(activity.getResources().getColor(color));
    }

    /**
     * 文件转Base64，不带 data: 前缀
     */
    public static String fileToBase64(File file) {
        // Stays null when reading fails, so callers must handle a null result.
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is held in memory. NO_WRAP leaves out line breaks.
            base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
}
