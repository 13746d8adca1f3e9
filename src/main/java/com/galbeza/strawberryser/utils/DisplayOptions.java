/*
 * Builds Universal Image Loader display options. Every variant uses RGB_565 bitmaps (two bytes per
 * pixel), memory and disk caching, and IN_SAMPLE_INT scaling. The variants differ only in the
 * image shown while loading, for an empty URI and on failure. Each call builds a fresh object,
 * stores it in the shared static field over the previous one, and returns it.
 */
package com.galbeza.strawberryser.utils;

import android.graphics.Bitmap;

import com.galbeza.strawberryser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Description:imageloader配置参数
 */
public class DisplayOptions {

    private static DisplayImageOptions options;

    public static DisplayImageOptions getOption() {

        // All three placeholder slots use R.drawable.mormal_photo0.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.mormal_photo0)
                .showImageForEmptyUri(R.drawable.mormal_photo0)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.mormal_photo0)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        return options;
    }


    public static DisplayImageOptions getOptionNoImage() {
        // Sets no placeholder images; only the color format, caching and scaling are configured.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        return options;
    }


    /**
     * R_drawable is a drawable resource id that fills all three placeholder slots, so one image
     * covers loading, an empty URI and failure.
     */
    public static DisplayImageOptions getOptionDrawable(int R_drawable) {
        options = new DisplayImageOptions.Builder()
                .showStubImage(R_drawable)
                .showImageForEmptyUri(R_drawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R_drawable)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        return options;
    }

}
