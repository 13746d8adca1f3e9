package com.galbeza.strawberryser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes image files scaled down to about a given size.
 */
public class ImgUtil {

    /**
     * Decodes the file, halving its size while both sides stay above {@code size}. Returns null
     * when the file is not an image.
     */
    public static Bitmap decodeFile(File file, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int scale = 1;
        // Both sides must stay at or above size after halving. For 3000×2000 and size 500: 2 →
        // 1500×1000, 4 → 750×500, 8 would give 375, so scale is 4. A non-image leaves outWidth
        // below 0, so the scale stays 1 and the decode returns null.
        while (bounds.outWidth / (scale * 2) >= size && bounds.outHeight / (scale * 2) >= size) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
