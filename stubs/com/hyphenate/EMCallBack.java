/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's operation callback (the SDK is not served by a
 * registry): how the chat stand-in reports the end of an operation such as signing in.
 */
package com.hyphenate;

public interface EMCallBack {

    /** The operation succeeded. */
    void onSuccess();

    /** The operation failed with {@code code}; {@code message} says why. */
    void onError(int code, String message);

    /** The operation is {@code progress} percent done. */
    void onProgress(int progress, String status);
}
