/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's client (the SDK is not served by a registry).
 * Sign-in is a plain stand-in: there is no chat server, so login accepts any non-empty user name
 * and password, remembers the user and reports success through the callback; logout forgets the
 * user. Conversations live in memory in the one chat manager.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error code reported when login gets an empty user name or password. */
    private static final int ERROR_INVALID_CREDENTIALS = 1;

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /**
     * Signs {@code username} in and reports the result to {@code callback} (may be null) on the
     * calling thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_CREDENTIALS, "user name or password is empty");
            }
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        // The callback runs before login returns; the Hyphenate SDK reports later, from its own
        // thread.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Signs the current user out and reports success to {@code callback} (may be null).
     * {@code unbindToken} concerns push tokens, which the stand-in does not have.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Whether a user is signed in. */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The signed-in user's chat user name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
