package com.galbeza.strawberryser.utils;

import android.content.Context;
import android.widget.ImageView;

import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Small helpers the screens share.
 */
public class Utils {

    public static boolean isNetworkConnected(Context context) {
        return IsHaveNetWork.isNetworkConnected(context);
    }

    /** Shows the image at {@code url}, with {@code defaultImage} while loading, when empty or on failure. */
    public static void loadImage(ImageView view, String url, int defaultImage) {
        // One default covers loading, an empty address and failure. A recycled view therefore
        // shows it rather than its previous picture until the load succeeds.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
