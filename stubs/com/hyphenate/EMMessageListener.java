/*
 * Stand-in for the Hyphenate (Easemob) chat SDK's message listener (the SDK is not served by a
 * registry). Listeners registered with EMChatManager get the messages the chat stand-in carries.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    /** New chat messages. */
    void onMessageReceived(List<EMMessage> messages);

    /** New command (pass-through) messages. */
    void onCmdMessageReceived(List<EMMessage> messages);

    /** The other side has read these messages. */
    void onMessageReadAckReceived(List<EMMessage> messages);

    /** These messages reached the other side. */
    void onMessageDeliveryAckReceived(List<EMMessage> messages);

    /** A message changed. */
    void onMessageChanged(EMMessage message, Object change);
}
