package com.pellatro.moa.millionsofallies.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * 按 800x480 等比缩小读取图片
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        int width = options.outWidth;
        int height = options.outHeight;
        // Non-positive bounds mean the stream couldn't be read as an image.
        if (width <= 0 || height <= 0) {
            return null;
        }
        float maxHeight = 800f;
        float maxWidth = 480f;
        int sampleSize = 1;
        // A 1920x1080 image gives 1920/480 = 4, about 480x270. A tall 1080x2400 image gives 3,
        // which the decoder rounds down to a power of two, 2.
        if (width > height && width > maxWidth) {
            sampleSize = (int) (width / maxWidth);
        } else if (width < height && height > maxHeight) {
            sampleSize = (int) (height / maxHeight);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = sampleSize;
        // The first pass consumed the stream, so it is opened again for the real decode.
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }
}
