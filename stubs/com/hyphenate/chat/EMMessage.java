/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's message (the SDK is not served by a registry):
 * a text message with its sender, receiver (a user name or a group id), time and direction.
 */
package com.hyphenate.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    /** One-to-one or group chat. */
    public enum ChatType {
        Chat, GroupChat
    }

    /** Whether this device sent or received the message. */
    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    private final String msgId;
    private final String from;
    private final String to;
    private final long msgTime;
    private final Direct direct;
    private final EMTextMessageBody body;
    private ChatType chatType = ChatType.Chat;
    private boolean unread;

    private EMMessage(String from, String to, Direct direct, EMTextMessageBody body) {
        this.msgId = String.valueOf(nextId.incrementAndGet());
        this.from = from;
        this.to = to;
        this.msgTime = System.currentTimeMillis();
        this.direct = direct;
        this.body = body;
        this.unread = direct == Direct.RECEIVE;
    }

    /**
     * A text message from the signed-in user to {@code username} (a user name, or a group id once
     * the chat type is set to GroupChat).
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, Direct.SEND,
                new EMTextMessageBody(content));
    }

    public String getMsgId() {
        return msgId;
    }

    /** The sender's user name (null when sent while nobody was signed in). */
    public String getFrom() {
        return from;
    }

    /** The receiver's user name or group id. */
    public String getTo() {
        return to;
    }

    /** When the message was made, in milliseconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** Whether a received message has not been read yet (a sent one never is unread). */
    public synchronized boolean isUnread() {
        return unread;
    }

    synchronized void setUnread(boolean unread) {
        this.unread = unread;
    }
}
