/*
 * Stand-in for the EaseUI chat kit's user (EaseUI ships with the Hyphenate chat SDK, which is not
 * served by a registry): a chat user known by its user name.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    /** The chat user name. */
    public String getUsername() {
        return username;
    }
}
