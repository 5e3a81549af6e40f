package com.pellatro.moa.millionsofallies.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the lifecycle of context.
        Glide.with(context).load(url).into(imageView);
    }
}
