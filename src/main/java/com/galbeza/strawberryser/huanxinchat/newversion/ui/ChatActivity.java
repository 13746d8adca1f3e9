/*
 * Reads the chat type and conversation id from the intent in initView, builds the list and the
 * send button, and loads the conversation's stored messages through the chat SDK. refreshMessages
 * is the one path that reloads the list. It is called at start, on resume and after each send. A
 * message listener registered in onResume and removed in onPause also calls it whenever a message
 * of this conversation arrives, as judged by belongsHere. MessageAdapter shows the messages as
 * sent or received rows with time, name and text.
 */
package com.galbeza.strawberryser.huanxinchat.newversion.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.huanxinchat.Constant;
import com.galbeza.strawberryser.huanxinchat.DemoHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat screen: the messages of one conversation (with a doctor, extra "userId", or a clinic's
 * group chat, extra "chatType" 2 with "groupId") in a list, and a text box that sends. The title
 * shows the doctor's or clinic's name (extra "expert_name").
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /** Intent extra: the group id of a group chat. */
    private static final String EXTRA_GROUP_ID = "groupId";

    private TextView title_name, title_return;
    private ListView message_list;
    private EditText et_sendmessage;
    private Button btn_send;

    /**
     * Constant.CHATTYPE_SINGLE unless the intent asks otherwise. It decides which extra holds the
     * id, how sent messages are typed and how incoming ones are matched.
     */
    private int chatType;
    /** 会话id: the doctor's chat user name, or the group id */
    private String toChatUsername;
    private String expertName;
    private MessageAdapter adapter;
    /**
     * Kept so that onPause removes the same listener instance that onResume added.
     */
    private EMMessageListener msgListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check sees an id only if initView has already run during super.onCreate. With an
        // empty id the screen closes at once.
        if (TextUtils.isEmpty(toChatUsername)) {
            // Nobody to talk to: the order carries no chat id.
            showToast("无法发起会话");
            finish();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.em_activity_chat);
        chatType = getIntent().getIntExtra(Constant.EXTRA_CHAT_TYPE, Constant.CHATTYPE_SINGLE);
        // Group chats are addressed by the group id and single chats by the other user's chat
        // name; both end up in toChatUsername.
        if (chatType == Constant.CHATTYPE_GROUP) {
            toChatUsername = getIntent().getStringExtra(EXTRA_GROUP_ID);
        } else {
            toChatUsername = getIntent().getStringExtra(Constant.EXTRA_USER_ID);
        }
        expertName = getIntent().getStringExtra("expert_name");

        title_name = (TextView) findViewById(R.id.title_name);
        title_return = (TextView) findViewById(R.id.title_return);
        message_list = (ListView) findViewById(R.id.message_list);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        btn_send = (Button) findViewById(R.id.btn_send);

        // Without a name, the title falls back to the raw chat id.
        title_name.setText(TextUtils.isEmpty(expertName) ? toChatUsername : expertName);
        adapter = new MessageAdapter();
        message_list.setAdapter(adapter);
        title_return.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        refreshMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册消息监听者: refresh when a message of this conversation comes in
        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // One match is enough. The return stops after the first message of this
                // conversation, since a single refresh reloads them all.
                for (EMMessage message : messages) {
                    if (belongsHere(message)) {
                        // refreshMessages touches the ListView, so it is posted to the UI thread
                        // instead of running on the caller's thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshMessages();
                            }
                        });
                        return;
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        // Reloading on return catches messages that came in while the screen was paused and the
        // listener was off.
        refreshMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.btn_send:
                // The text is trimmed first, so text made only of spaces counts as blank.
                sendTextMessage(et_sendmessage.getText().toString().trim());
                break;
        }
    }

    /**
     * 发送文本消息. Blank text is not sent.
     */
    private void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast("不能发送空白消息");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // Messages are created for a single chat; a group message must be marked as such to go to
        // the group.
        if (chatType == Constant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // Clearing the box before the send leaves it ready for the next message.
        et_sendmessage.setText("");
        EMClient.getInstance().chatManager().sendMessage(message);
        // The listener refreshes the list while the screen is shown; refresh here as well in case
        // it is not registered.
        refreshMessages();
    }

    /** Whether {@code message} is part of this screen's conversation. */
    private boolean belongsHere(EMMessage message) {
        if (toChatUsername == null) {
            return false;
        }
        // Outgoing messages and group messages carry the conversation id in getTo (the other user
        // or the group), while incoming single messages carry it in getFrom. Example: with id
        // dr01, a received single message from dr01 matches, but one from anyone else does not.
        if (message.direct() == EMMessage.Direct.SEND || chatType == Constant.CHATTYPE_GROUP) {
            return toChatUsername.equals(message.getTo());
        }
        return toChatUsername.equals(message.getFrom());
    }

    /** Reloads the conversation's messages, marks them read and shows the newest. */
    private void refreshMessages() {
        // Guards calls made before initView has built the adapter and the list.
        if (adapter == null) {
            return;
        }
        // Looks the conversation up by the same id used for sending. A null conversation gives an
        // empty list.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        List<EMMessage> messages = new ArrayList<EMMessage>();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            // Marking the messages read here means whatever this screen has loaded counts as seen.
            conversation.markAllMessagesAsRead();
        }
        adapter.setMessages(messages);
        if (!messages.isEmpty()) {
            // Jumps to the newest message, which is last in the list.
            message_list.setSelection(messages.size() - 1);
        }
    }

    /** The conversation's rows: the user's own messages on the right, the other side's on the left. */
    private class MessageAdapter extends BaseAdapter {
        private static final int TYPE_SENT = 0;
        private static final int TYPE_RECEIVED = 1;

        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        private List<EMMessage> messages = new ArrayList<EMMessage>();

        void setMessages(List<EMMessage> messages) {
            // Keeps the given list itself. refreshMessages hands over a new list on each call.
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two row layouts. This must match the values getItemViewType returns, so recycled
            // rows are of the right kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).direct() == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            boolean sent = getItemViewType(position) == TYPE_SENT;
            ViewHolder holder;
            // Rows are inflated only when none can be reused. The ListView hands back rows of the
            // same view type, so a recycled row has the matching layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(
                        sent ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message,
                        parent, false);
                holder = new ViewHolder();
                holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                holder.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                holder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The time is shown as month-day hour:minute, for example 03-07 14:05.
            holder.timestamp.setText(timeFormat.format(new Date(message.getMsgTime())));
            String name;
            if (sent) {
                // Own messages show the chat name set at login, or 我 when none is set.
                name = DemoHelper.getInstance().getCurrentUserName();
                if (TextUtils.isEmpty(name)) {
                    name = "我";
                }
            } else {
                // In a single chat the other side shows as the expert's name. In a group, or when
                // there is no name, the sender's chat id is shown instead.
                name = chatType == Constant.CHATTYPE_SINGLE && !TextUtils.isEmpty(expertName)
                        ? expertName : message.getFrom();
            }
            holder.tv_userid.setText(name);
            holder.tv_chatcontent.setText(message.getBody().getMessage());
            return convertView;
        }
    }

    /**
     * Caches a row's three text views so getView does not look them up again for recycled rows.
     */
    private static class ViewHolder {
        TextView timestamp;
        TextView tv_userid;
        TextView tv_chatcontent;
    }
}
