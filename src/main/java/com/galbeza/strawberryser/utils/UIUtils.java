package com.galbeza.strawberryser.utils;

import android.content.res.Resources;

/**
 * Screen unit conversions.
 */
public class UIUtils {

    /** dp to pixels on this device's screen, rounded. */
    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5. The density is the system's, not a context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
