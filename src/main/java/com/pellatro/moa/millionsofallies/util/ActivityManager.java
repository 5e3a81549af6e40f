package com.pellatro.moa.millionsofallies.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity，BaseActivity 在 onCreate 时加入、onDestroy 时移除
 */
public class ActivityManager {
    /**
     * Holds strong references, so an Activity stays reachable until removeActivity runs for it.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 按类名（getSimpleName）关闭一个Activity
     */
    public static void FinishOneActivity(String name) {
        // Loops over a copy so removing inside the loop can't throw
        // ConcurrentModificationException. Every instance whose simple name matches is finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().equals(name)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
