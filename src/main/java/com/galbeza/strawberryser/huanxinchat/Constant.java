/*
 * Collects chat string keys on top of everything inherited from EaseConstant, so callers reach
 * both sets through one class. The keys are list item usernames, a robot message attribute name,
 * broadcast action names and account status values.
 */
package com.galbeza.strawberryser.huanxinchat;

import com.hyphenate.easeui.EaseConstant;

public class Constant  extends EaseConstant{
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    // 新好友请求
    public final static String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    // 加入群
    public final static String ACTION_GROUP_CHANAGED = "action_group_changed";
    // 账号在别处登录
    public final static String ACCOUNT_CONFLICT = "conflict";
    // 账号被移除
    public final static String ACCOUNT_REMOVED = "account_removed";

}
