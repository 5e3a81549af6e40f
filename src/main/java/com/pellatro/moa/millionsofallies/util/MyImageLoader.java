package com.pellatro.moa.millionsofallies.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Universal-Image-Loader 显示参数（ImageLoader 在 MyApplication 中初始化）
 */
public class MyImageLoader {
    private static MyImageLoader instance;
    private DisplayImageOptions option;

    private MyImageLoader() {
        // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha. CircleBitmapDisplayer
        // makes every image shown with these options circular.
        option = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    public static MyImageLoader getInstance() {
        if (instance == null) {
            instance = new MyImageLoader();
        }
        return instance;
    }

    public DisplayImageOptions getOption() {
        return option;
    }
}
