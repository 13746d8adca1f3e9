package com.galbeza.strawberryser.menzhen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.galbeza.strawberryser.widget.CameraDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The patient's pictures on the clinic screens (base information, disease update): offers camera
 * or gallery, and turns what comes back into a file in the app's cache, ready to upload.
 */
public class PatientImageFiles {

    /** Opens the camera / gallery chooser; the picture comes back to the activity's onActivityResult. */
    public static void choose(Activity activity) {
        new CameraDialog(activity, AlertDialog.THEME_HOLO_LIGHT, 0).show();
    }

    /**
     * The picture of a camera or gallery result written to a new cache file, or null when the
     * result is not one of those, was cancelled or can't be read.
     */
    public static File fromResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent returns null here, before any cache file is named
        // or opened.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        // The current time in milliseconds makes each result's name its own, e.g.
        // patient_1700.jpg. Nothing is written until a branch below opens a stream.
        File file = new File(activity.getCacheDir(), "patient_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == CameraDialog.TAKE_PICTURE) {
                // The camera app hands back a small picture in the "data" extra.
                Bundle extras = data.getExtras();
                Object picture = extras == null ? null : extras.get("data");
                // instanceof is false for null too, so missing extras and a missing "data" entry
                // both return null.
                if (!(picture instanceof Bitmap)) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                return file;
            } else if (requestCode == CameraDialog.REQUEST_CODE_CROP) {
                Uri uri = data.getData();
                if (uri == null) {
                    return null;
                }
                InputStream in = activity.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // The copy stops when read returns -1 at the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any other request code also ends up here and returns null.
        return null;
    }
}
