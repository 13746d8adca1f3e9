package com.galbeza.strawberryser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.galbeza.strawberryser.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes photos small enough to upload: scaled down, turned upright from their EXIF data and saved
 * as a JPEG of at most about {@link #MAX_BYTES}.
 */
public class CameraUtil {

    /** The longest side a compressed photo keeps. */
    private static final int MAX_SIDE = 1280;
    /** The size a compressed photo aims at. */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * Compresses the picture at {@code path} into a new file in the image cache and returns it.
     * A file that is not a picture, or that can't be written, comes back as it was.
     */
    public static File compressImage(String path) {
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This bounds-only decode reads the size without allocating pixels. For a file that isn't
        // a picture the size stays at 0 or below.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubling keeps inSampleSize a power of two. For 4000×3000, 4000/2 = 2000 ≥ 1280 gives 2,
        // and 4000/4 = 1000 stops it: decoded at 2000×1500. The longest side can still be up to
        // just under twice MAX_SIDE.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        int degree = readPictureDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the same bitmap; recycling it then would free the one
            // still in use.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality steps 90, 80 … 30 and stops at 30 even when still above MAX_BYTES, so the file
        // may be larger than the target.
        while (bytes.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // The bitmap is no longer needed once the JPEG bytes are in memory.
        bitmap.recycle();
        // Falls back to the JVM temp directory when the image cache path is unset.
        String dir = BaseApplication.IMGCHE != null ? BaseApplication.IMGCHE : System.getProperty("java.io.tmpdir");
        // For example, "IMG_1.png" becomes "upload_<millis>_IMG_1.jpg"; the timestamp keeps
        // repeated uploads of one file apart.
        File target = new File(dir, "upload_" + System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try {
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                bytes.writeTo(out);
            } finally {
                out.close();
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        }
    }

    /** How many degrees the picture's EXIF data says it must be turned to stand upright. */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal. Mirrored and other orientations also give 0, so only
            // plain turns are undone.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
