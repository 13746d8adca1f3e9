/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's chat manager (the SDK is not served by a
 * registry). Conversations are kept in memory, keyed by the other side's user name or the group
 * id; a sent message is stored in its conversation and handed to every registered listener.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /** The conversation with {@code id}, or null when there is none yet (or id is null). */
    public synchronized EMConversation getConversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    /**
     * Conversations are kept in memory from the start, so there is nothing to load; kept so the
     * callers' sign-in code runs.
     */
    public void loadAllConversations() {
    }

    /**
     * Sends {@code message}: it goes into the conversation named by its receiver (created when
     * missing) and then to each registered listener's onMessageReceived, on the calling thread.
     */
    public void sendMessage(EMMessage message) {
        String id = message.getTo();
        if (id == null) {
            throw new IllegalArgumentException("message has no receiver");
        }
        synchronized (this) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            conversation.appendMessage(message);
        }
        List<EMMessage> delivered = Collections.singletonList(message);
        // Unlike Hyphenate, which sends in the background and does not pass one's own sent
        // messages to listeners, each listener gets this message before sendMessage returns.
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(delivered);
        }
    }

    /** Registers {@code listener} for messages (once; null is ignored). */
    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Stops handing messages to {@code listener}. */
    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
