package com.galbeza.strawberryser.huanxinchat;

import com.hyphenate.chat.EMClient;

/**
 * The app's hold on the chat service: whether the user is signed in to chat, and the name the
 * current user goes by in chats (set at login from the account's nickname).
 */
public class DemoHelper {

    private static DemoHelper instance;

    private String currentUserName;

    private DemoHelper() {
    }

    /**
     * Synchronized so two first calls on different threads still create one instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /** Whether the user is signed in to the chat service. */
    public boolean isLoggedIn() {
        // Comes from the chat SDK, not from currentUserName, which may still be null while this is
        // true.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /** Sets the name the current user goes by in chats. */
    public synchronized void setCurrentUserName(String username) {
        this.currentUserName = username;
    }

    /** The name the current user goes by in chats, or null before login. */
    public synchronized String getCurrentUserName() {
        return currentUserName;
    }
}
