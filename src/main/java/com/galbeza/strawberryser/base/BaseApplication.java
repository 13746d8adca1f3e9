package com.galbeza.strawberryser.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: sets up the image loader and the cache folders the screens write to.
 */
public class BaseApplication extends Application {

    /** Folder for downloaded images (the splash ad is cached here). */
    public static String IMGCHE;

    /** Folder for downloaded voice messages. */
    public static String VIDEOCHE;

    /** Office chosen in the doctor list's office filter (null: none chosen yet). */
    public static com.galbeza.strawberryser.doctor.model.Office officeId;

    /** Region chosen in the doctor list's region filter (null: none chosen yet). */
    public static com.galbeza.strawberryser.doctor.model.FilterDiqu diqu;

    /** Region chosen in the hospital list's region filter (null: none chosen yet). */
    public static com.galbeza.strawberryser.doctor.model.FilterDiqu hospitalDiqu;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in Application.onCreate before any screen starts, so screens may read them at once.
        // Both lie under getCacheDir, which the system may empty when storage is low.
        IMGCHE = cacheDir("img");
        VIDEOCHE = cacheDir("video");
        // The loader must be initialised once before any image is displayed; this uses its default
        // settings.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
    }

    private String cacheDir(String name) {
        File dir = new File(getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
