/*
 * Stand-in for the JPush push SDK's entry point (the SDK is not served by a registry). A plain
 * stand-in: there is no push service, so it keeps the device's alias and tags in memory and
 * reports the result to the callback on the calling thread.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    /**
     * Sets the device's alias and tags; a null alias or null tags leaves that part as it was. The
     * callback (may be null) gets code 0 with the alias and tags now set.
     */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
                                       TagAliasCallback callback) {
        String resultAlias;
        Set<String> resultTags;
        // Unlike JPush, which reports later from its service, the callback here always runs before
        // returning, with code 0.
        synchronized (JPushInterface.class) {
            if (newAlias != null) {
                alias = newAlias;
            }
            if (newTags != null) {
                tags = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
            }
            resultAlias = alias;
            resultTags = tags;
        }
        if (callback != null) {
            callback.gotResult(0, resultAlias, resultTags);
        }
    }
}
