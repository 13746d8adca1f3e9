package com.galbeza.strawberryser.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.adapter.ChatMsgAdapter;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.ChatRecordModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 描述：咨询记录 — the messages of one consultation (extra "ask_id"), read from the server
 * (chatmsglist) and shown through ChatMsgAdapter. Opened from the user's own services
 * ("myService" true) the photos, voice messages and prescriptions are shown; opened from a
 * doctor's public answers they stay hidden. "isClinic" marks a clinic visit's record.
 */
public class ChatMsgActivity extends BaseActivity implements View.OnClickListener {

	/** chatmsglist's type: a consultation's messages, or a clinic visit's. */
	private static final String TYPE_ASK = "1";
	private static final String TYPE_CLINIC = "2";

	private ListView msg_list_jilu;
	private TextView no_data_text;
	private ChatMsgAdapter mAdapter;
	private String askId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		askId = getIntent().getStringExtra("ask_id");
		// Without a network no request is made. Only the network dialog shows, and the list stays
		// empty.
		if (IsHaveNetWork.isNetworkConnected(this)) {
			getMessages();
		} else {
			showNetworkDialog();
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.list_msg_layout);
		((TextView) findViewById(R.id.title_name)).setText("咨询详情");
		TextView title_return = (TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		title_return.setOnClickListener(this);
		findViewById(R.id.title_imageView1).setOnClickListener(this);
		msg_list_jilu = (ListView) findViewById(R.id.msg_list_jilu);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
	}

	private void getMessages() {
		final android.app.ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		// Only a true "isClinic" reads a clinic record. A missing extra reads the consultation's
		// messages.
		String type = getIntent().getBooleanExtra("isClinic", false) ? TYPE_CLINIC : TYPE_ASK;
		RetrofitUtils.createApi(KangZhiUserApi.class).chatmsglist(askId, type,
				new RetrofitUtils.ActivityCallback<ChatRecordModel>(this) {
					@Override
					public void success(ChatRecordModel record, Response response) {
						ProgressDialogUtils.Close(dialog);
						// Any of these cases shows the no-data text and leaves the list without an
						// adapter: a null body, a status other than 10000, or no messages.
						if (record == null || record.status != 10000 || record.data == null || record.data.isEmpty()) {
							no_data_text.setVisibility(View.VISIBLE);
							return;
						}
						no_data_text.setVisibility(View.GONE);
						mAdapter = new ChatMsgAdapter(ChatMsgActivity.this, record.data);
						// A missing "myService" counts as false, so the photos, voice messages and
						// prescriptions stay hidden.
						mAdapter.setMyServiceFlag(getIntent().getBooleanExtra("myService", false));
						msg_list_jilu.setAdapter(mAdapter);
						// The newest message is at the bottom.
						msg_list_jilu.setSelection(mAdapter.getCount() - 1);
					}

					@Override
					public void failure(RetrofitError error) {
						// The dialog closes first. The rest of the failure handling is left to
						// ActivityCallback.
						ProgressDialogUtils.Close(dialog);
						super.failure(error);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title image and the return text both just close the screen.
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A voice message still playing stops with the screen.
		ChatMsgAdapter.stopPlaying();
		super.onDestroy();
	}
}
