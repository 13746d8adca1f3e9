/*
 * Two layouts live in one content view, and onCreate reveals only the one the "flag" extra picks,
 * binding only that branch's views. A missing or unknown flag falls to the phone-binding branch.
 * In the feedback branch, typing updates a character counter, and the submit button runs onClick's
 * checks in order: empty text, then the network, then sendFeedBack. The request's callback closes
 * the progress dialog on every outcome and finishes the screen only when the server reports
 * success.
 */
package com.galbeza.strawberryser.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.Constants;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.BaseModel;
import com.galbeza.strawberryser.model.MsgModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One settings screen for two rows of SettingsActivity, chosen by the "flag" extra: "tel" (安全绑定)
 * shows the phone number the account is bound to, from the stored login; "opinion" (意见反馈) shows
 * a feedback form whose text is sent to the server, and the screen closes once it is received.
 */
public class SettingTelActivity extends BaseActivity implements View.OnClickListener {

	/** The "from" sent with feedback: the Android app (the ad list asks with from=2 too). */
	private static final String FEEDBACK_FROM = "2";
	/**
	 * Used only as the counter's denominator, so 37 typed characters show "37/200".
	 */
	private static final int OPINION_MAX_LENGTH = 200;

	private TextView title_name;
	private TextView title_tv_return;
	private TextView tv_submit;
	private LinearLayout layout_tel_binding;
	private TextView tv_tel;
	private LinearLayout layout_opinion;
	private EditText comment_edit_content;
	private TextView text_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_layout);
		Intent in = getIntent();
		String flag = in.getStringExtra("flag");
		title_name = (TextView) findViewById(R.id.title_name);
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);

		// The constant comes first so a null flag fails the test instead of throwing, which sends
		// a missing extra to the phone-binding branch.
		if ("opinion".equals(flag)) {
			title_name.setText("意见反馈");
			layout_opinion = (LinearLayout) findViewById(R.id.layout_opinion);
			layout_opinion.setVisibility(View.VISIBLE);
			// The submit listener is attached only here, so onClick's submit case can run only
			// after comment_edit_content has been bound in this same branch.
			tv_submit = (TextView) findViewById(R.id.btn_create_complete);
			tv_submit.setVisibility(View.VISIBLE);
			tv_submit.setText("提交");
			tv_submit.setOnClickListener(this);
			comment_edit_content = (EditText) findViewById(R.id.comment_edit_content);
			text_num = (TextView) findViewById(R.id.text_num);
			text_num.setText("0/" + OPINION_MAX_LENGTH);
			comment_edit_content.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Counts the raw text, spaces included, while submission trims it, so the
					// counter can be higher than what is sent.
					text_num.setText(s.length() + "/" + OPINION_MAX_LENGTH);
				}
			});
		} else {
			title_name.setText("安全绑定");
			layout_tel_binding = (LinearLayout) findViewById(R.id.layout_tel_binding);
			layout_tel_binding.setVisibility(View.VISIBLE);
			tv_tel = (TextView) findViewById(R.id.tv_tel);
			// The empty default means no stored number shows the not-bound text below rather than
			// a blank line.
			String phone = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_key_user_mobile", "");
			if (TextUtils.isEmpty(phone)) {
				tv_tel.setText("尚未绑定手机号");
			} else {
				// Only an 11-digit number is masked, as elsewhere in the app.
				if (phone.length() == 11) {
					// For example 12345678901 keeps its first three and last four digits and
					// becomes 123****8901; any other length is shown unmasked.
					phone = phone.substring(0, 3) + "****" + phone.substring(7);
				}
				tv_tel.setText("已绑定手机：" + phone);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;
		case R.id.btn_create_complete:
			// Trimming first makes text of only spaces count as empty, so it is refused with a
			// prompt and no request is sent.
			String content = comment_edit_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast(this, "请输入反馈内容");
			} else if (!Utils.isNetworkConnected(this)) {
				showNetworkDialog();
			} else {
				sendFeedBack(content);
			}
			break;
		}
	}

	/**
	 * 提交意见反馈
	 */
	private void sendFeedBack(String content) {
		// The dialog is shown before the call and closed in both success and failure, so it cannot
		// stay on screen after any answer.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在提交,请稍等...");
		RetrofitUtils.createApi(KangZhiUserApi.class).sendFeedBack(userId, content, FEEDBACK_FROM,
				new RetrofitUtils.ActivityCallback<BaseModel<MsgModel>>(this) {
					@Override
					public void success(BaseModel<MsgModel> result, Response response) {
						ProgressDialogUtils.Close(dialog);
						// A null body or any status other than Constants.SUCCESS counts as failed;
						// the screen stays open with the text kept so the user can retry.
						if (result != null && result.status == Constants.SUCCESS) {
							showToast("提交成功，感谢您的反馈");
							finish();
						} else {
							showToast("提交失败");
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// The parent shows the network toast unless the activity is finishing; the
						// dialog is closed after it either way.
						super.failure(error);
						ProgressDialogUtils.Close(dialog);
					}
				});
	}
}
