/*
 * Appends text to per-title log files in the app-specific external files directory and swallows
 * every error, so logging never disrupts the caller.
 */
package com.welronia.capatcha.utils;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    public static final String LOG_TYPE_ERROR = "error";
    public static final String LOG_TYPE_SUCCESS = "success";
    public static final String LOG_TYPE_OTHER= "other";

    /**
     * File names combine the title with the current time to the second. Calls with the same title
     * within one second append to the same file, and later calls start a new one. No separator or
     * newline is added between entries. If getExternalFilesDir returns null, nothing is written.
     */
    public static void writeLogToSD(Context context, String title, String log) {
        try{
            // 应用沙盒目录
            File sd = context.getExternalFilesDir("welronia_log");
            if (null != sd) {
                if(!sd.exists()) {
                    sd.mkdirs();
                }

                // Checked again after mkdirs because creation can fail; writing is then abandoned.
                if (!sd.exists()) {
                    return;
                }

                File logFile = new File(sd, title + "-" + getNowTime());

                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                //以读写的方式打开目标文件
                RandomAccessFile randomFile = new RandomAccessFile(logFile, "rwd");
                // 将记录指针移动到文件最后
                randomFile.seek(logFile.length());
                // Mode rwd writes content through to storage synchronously before close.
                randomFile.write(log.getBytes());
                randomFile.close();
            }
        }catch (Exception e) {
            // ignore
        }
    }



    private static String getNowTime() {
        Date now = new Date(System.currentTimeMillis());
        // A new formatter is created on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(now);
    }

}
