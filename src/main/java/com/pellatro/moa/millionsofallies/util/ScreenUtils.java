package com.pellatro.moa.millionsofallies.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 3dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
