/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's logger (the SDK is not served by a registry):
 * writes to the Android log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    private EMLog() {
    }

    /** Writes a debug line under {@code tag}. */
    public static void d(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }
}
