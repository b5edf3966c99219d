package com.app.util;

import android.graphics.BitmapFactory;

/**
 * Image file helpers.
 */
public class ImageUtil {

    /**
     * Pixel size of the image file as "WidthXHeight" (bounds only, the image is not decoded).
     */
    public static String getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "X" + options.outHeight;
    }
}
