package com.iBookStar.views;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the iBookStar (YueMeng) reader SDK's YmConfig: keeps the task observer and title colours
 * (the user id is not needed here), and openReader() starts YmReaderActivity, a one-chapter reader.
 */
public class YmConfig {

    public interface MNovelTaskObserver {
        void onTaskComplete();
    }

    static MNovelTaskObserver novelTaskObserver;
    static int titleBarBgColor = 0xFFFFFFFF;
    static int titleBarTextColor = 0xFF000000;

    public static void setOutUserId(String userId) {
    }

    public static void setNovelTaskObserver(MNovelTaskObserver observer) {
        novelTaskObserver = observer;
    }

    public static void setTitleBarColors(int bgColor, int textColor) {
        titleBarBgColor = bgColor;
        titleBarTextColor = textColor;
    }

    public static void openReader() {
        Context context = ActivityThread.currentApplication();
        context.startActivity(new Intent(context, YmReaderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
