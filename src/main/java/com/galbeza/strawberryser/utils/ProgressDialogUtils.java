/*
 * Shows and closes Android ProgressDialogs: a spinner with text that can optionally be canceled by
 * touching outside it, and a horizontal bar with a maximum. Each show method returns the dialog or
 * null, and callers pass that value to Close, which accepts null.
 */
package com.galbeza.strawberryser.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 执行时的滚动条
 */
public class ProgressDialogUtils {
    public static ProgressDialog showDialog(final Context context, final String strContent) {
        // Same as the three-argument form, with a touch outside the dialog not canceling it.
        return showDialog(context, strContent, false);
    }

    public static ProgressDialog showDialog(final Context context, final String strContent, final boolean canceledOnTouchOutside) {
        // Null is returned for a null context, or when building or showing the dialog throws.
        ProgressDialog infoDialog = null;
        if (context != null) {
            try {
                infoDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
                infoDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                infoDialog.setMessage(strContent);
                infoDialog.show();
            } catch (Exception e) {
                infoDialog = null;
            }
        }
        return infoDialog;
    }

    /**
     * Unlike the boolean form, this has no try/catch, so an exception from show() reaches the
     * caller; the bar starts at 0 of length.
     */
    public static ProgressDialog showDialog(final Context context, final String strContent, final int length) {
        ProgressDialog infoDialog = null;
        if (context != null) {
            infoDialog = new ProgressDialog(context);
            infoDialog.setMessage(strContent);
            infoDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            infoDialog.setMax(length);
            infoDialog.setProgress(0);
            infoDialog.show();
        }
        return infoDialog;
    }

    public static void Close(ProgressDialog infoDialog) {
        if (infoDialog != null) {
            try {
                // Any exception from dismiss is swallowed.
                infoDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

}
