package com.galbeza.strawberryser.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.OrientationEventListener;

import net.bozho.easycamera.EasyCamera;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a picture taken by the camera screen into the app's picture folder, marking in its EXIF
 * data how the phone was held when the camera left that out, and turns a saved picture's Uri back
 * into a file path.
 */
public class CameraSaveHelper {

    /** How far past a 90° step the phone must turn before the rounded orientation changes. */
    private static final int ORIENTATION_HYSTERESIS = 5;

    private final Context context;
    private final EasyCamera camera;

    public CameraSaveHelper(Context context, EasyCamera camera) {
        this.context = context;
        this.camera = camera;
    }

    /**
     * Saves the JPEG {@code data}; {@code orientation} is the device orientation rounded by
     * {@link #roundOrientation} (or ORIENTATION_UNKNOWN). The listener gets the file's Uri.
     */
    public void save(byte[] data, int orientation, MediaSaver.OnMediaSavedListener listener) {
        // Worked out from the orientation at capture, before the file is written.
        final int rotation = jpegRotation(orientation);
        // Locale.US keeps the timestamp digits ASCII whatever the phone's language.
        File file = new File(pictureDir(), "IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        new MediaSaver().addImage(data, file, new MediaSaver.OnFileWrittenListener() {
            @Override
            public void onFileWritten(File file) throws IOException {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                // A camera that already turned the picture or wrote its orientation is left alone.
                if (rotation != 0 && exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED) == ExifInterface.ORIENTATION_UNDEFINED) {
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation(rotation)));
                    exif.saveAttributes();
                }
            }
        }, listener);
    }

    /** The file path behind a file:// or a media content:// Uri, or null. */
    public String getRealFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // The index is -1 when the provider has no DATA column.
                        if (index > -1) {
                            return cursor.getString(index);
                        }
                    }
                } finally {
                    // Closed even when the path is returned from inside the try.
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Rounds a raw device orientation to 0, 90, 180 or 270, keeping the previous value until the
     * phone has turned {@link #ORIENTATION_HYSTERESIS} degrees past the half-way point.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            // This takes the shorter way round the circle: orientation 350 against history 0 is 10
            // degrees, not 350.
            dist = Math.min(dist, 360 - dist);
            // The orientation changes only from 50 degrees off: with history 90, a reading of 141
            // switches and a reading of 139 stays at 90.
            changeOrientation = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (changeOrientation) {
            // This rounds to the nearest multiple of 90: 44 gives 0, 45 gives 90, 141 gives 180,
            // and 350 gives 360, which wraps to 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /** Degrees the saved picture must be turned to stand upright. */
    private int jpegRotation(int orientation) {
        // With an unknown orientation or no camera there is no rotation, so no EXIF orientation is
        // written.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || camera == null) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(camera.getId(), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the device angle is subtracted: a sensor at 270
            // held at 90 gives 180. The + 360 keeps the result non-negative.
            return (info.orientation - orientation + 360) % 360;
        }
        // On the back camera, a sensor at 90 held at 270 gives 0.
        return (info.orientation + orientation) % 360;
    }

    private static int exifOrientation(int rotation) {
        switch (rotation) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    private File pictureDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and then the app's
        // internal files folder is used.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }
}
