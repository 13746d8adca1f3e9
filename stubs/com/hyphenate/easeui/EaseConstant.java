/*
 * Stand-in for the EaseUI chat kit's constants (EaseUI ships with the Hyphenate chat SDK, which is
 * not served by a registry): the extras a chat screen is started with, named as the app's callers
 * put them ("chatType" 1 for a one-to-one chat, 2 for a group chat; "userId" the other side).
 */
package com.hyphenate.easeui;

public class EaseConstant {

    /** Intent extra: the kind of chat, CHATTYPE_SINGLE or CHATTYPE_GROUP. */
    public static final String EXTRA_CHAT_TYPE = "chatType";

    /** Intent extra: the chat user name of the other side of a one-to-one chat. */
    public static final String EXTRA_USER_ID = "userId";

    /** A one-to-one chat. */
    public static final int CHATTYPE_SINGLE = 1;

    /** A group chat. */
    public static final int CHATTYPE_GROUP = 2;
}
