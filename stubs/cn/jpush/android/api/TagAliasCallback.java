/*
 * Stand-in for the JPush push SDK's alias/tags callback (the SDK is not served by a registry).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** {@code code} 0 means the alias and tags were set; any other value is an error code. */
    void gotResult(int code, String alias, Set<String> tags);
}
