/*
 * Stand-in for the string helper of Alibaba's UTDID library (com.ta.utdid2, bundled with the
 * Alipay SDK and not served by Maven Central): only the member the app calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
