/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's text message body (the SDK is not served by a
 * registry): the text of a message.
 */
package com.hyphenate.chat;

public class EMTextMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    /** The text. */
    public String getMessage() {
        return message;
    }
}
