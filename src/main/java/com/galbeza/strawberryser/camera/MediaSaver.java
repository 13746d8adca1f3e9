package com.galbeza.strawberryser.camera;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a taken picture to its file off the main thread and reports the saved file's Uri on the
 * main thread (null when it could not be written).
 */
public class MediaSaver {

    /** Told on the main thread once a picture is saved. */
    public interface OnMediaSavedListener {
        void onMediaSaved(Uri uri);
    }

    /** Told, on the saving thread, once the bytes are on disk and before the listener runs. */
    public interface OnFileWrittenListener {
        void onFileWritten(File file) throws IOException;
    }

    /**
     * Bound to the main looper, so the listener always runs on the main thread, whichever thread
     * called addImage.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Saves {@code jpeg} as {@code file}. {@code written} (may be null) can amend the file before
     * {@code listener} hears of it.
     */
    public void addImage(final byte[] jpeg, final File file, final OnFileWrittenListener written,
                         final OnMediaSavedListener listener) {
        // Each call starts its own thread, so several saves can run at once and their listeners
        // may fire in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                try {
                    File dir = file.getParentFile();
                    if (dir != null) {
                        // The mkdirs result is not checked. A directory that still does not exist
                        // shows up as the stream's FileNotFoundException, which is an IOException
                        // and is caught below.
                        dir.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        out.write(jpeg);
                    } finally {
                        // Closed in finally so the file is released even when the write throws.
                        out.close();
                    }
                    if (written != null) {
                        written.onFileWritten(file);
                    }
                    uri = Uri.fromFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any IOException, including one thrown by the written listener, removes the
                    // file and leaves the Uri null.
                    file.delete();
                }
                final Uri saved = uri;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener may be null; the file is still written.
                        if (listener != null) {
                            listener.onMediaSaved(saved);
                        }
                    }
                });
            }
        }, "MediaSaver").start();
    }
}
