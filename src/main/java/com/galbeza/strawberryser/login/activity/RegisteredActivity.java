/*
 * Runs a two-step sign-up screen. The send-code button validates the phone number and requests a
 * code from the user API; on success it keeps the response and starts a 60-second countdown that
 * locks the button. The set-password button then compares the typed code with the code held in
 * that response. On a match, setPassword checks the password length and calls register, and a
 * successful registration saves the user and opens LoginActivity with the phone and returned
 * avatar.
 */
package com.galbeza.strawberryser.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.RegisterModel;
import com.galbeza.strawberryser.model.SendCodeModel;
import com.galbeza.strawberryser.more.AboutKangZhiActivity;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisteredActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView title_imageView1;
	private TextView title_name;
	private Button btn_registered, btn_set_password;
	private TextView title_return,serviceTx;
	/**
	 * setPassword sends the phone last read by sendMsg or by the set-password branch, not a fresh
	 * read of the field; from is fixed to "sj" before each register call.
	 */
	private String phone, password, from;
	/**
	 * Stays null until a send-code call succeeds; its data.code is the value the typed
	 * verification code must equal.
	 */
	private SendCodeModel sendcode;
	private LinearLayout ll_regist;
	private EditText regist_account_edittext, edt_password, edit_code;
	private String purpleColor = "#724F9E";
	private String grayColor = "#898989";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_registered);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("草莓医生");
		title_return = (TextView) findViewById(R.id.title_return);
		ll_regist = (LinearLayout) findViewById(R.id.ll_regist);
		ll_regist.setVisibility(View.VISIBLE);
		title_return.setText("返回");
		btn_registered = (Button) findViewById(R.id.btn_registered);
		btn_set_password = (Button) findViewById(R.id.btn_set_password);
		regist_account_edittext = (EditText) findViewById(R.id.regist_account_edittext);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edit_code = (EditText) findViewById(R.id.edit_code);
		serviceTx = (TextView) findViewById(R.id.service_tx);
		title_return.setOnClickListener(this);
		
		title_imageView1.setOnClickListener(this);
		btn_registered.setOnClickListener(this);
		btn_set_password.setOnClickListener(this);
		serviceTx.setOnClickListener(this);
	}
	/**
	 * 注册获取验证码
	 */
	
	private void sendMsg(){
		// An empty number, or a field whose length is not 11, each stops with a toast before any
		// request is made.
		phone = regist_account_edittext.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号不能为空！请输入手机号，获取验证码");
			return;
		}else if (regist_account_edittext.length()!=11) {
			Toast.makeText(getApplicationContext(), 
					"请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		final ProgressDialog dialog =
				ProgressDialogUtils.showDialog(this, "正在获取验证码，请稍等...");
		RetrofitUtils.createApi(KangZhiUserApi.class).sendcode(phone,
					new RetrofitUtils.ActivityCallback<SendCodeModel>(RegisteredActivity.this) {

						@Override
						public void success(SendCodeModel sendcode, Response arg1) {
							ProgressDialogUtils.Close(dialog);
							// Only status 10000 starts the countdown and stores the response;
							// other statuses show data.msg and leave any earlier stored response
							// in place.
							if (sendcode.status == 10000) {
								initData();
								RegisteredActivity.this.sendcode = sendcode;

							} else {
								showToast(sendcode.data.msg);
							}
						}

						@Override
						public void failure(RetrofitError error) {
							ProgressDialogUtils.Close(dialog);
							showNetworkDialog();
						}
					});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 操作获取验证码
		case R.id.btn_registered:
			sendMsg();
			MobclickAgent.onEvent(RegisteredActivity.this,
					" ZhuCeHuoQuErWeiMa", "注册获取验证码");
			break;
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		// Until a code response is stored, this branch only validates the phone and code and shows
		// toasts. Once one exists, the typed code must equal it exactly, with no trimming, before
		// setPassword runs.
		case R.id.btn_set_password:
			if (null == sendcode) {
				phone = regist_account_edittext.getText().toString().trim();
				String code=edit_code.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					showToast("手机号不能为空！请输入手机号，获取验证码");
					return;
				}else if (phone.length()!=11) {
					Toast.makeText(getApplicationContext(), 
							"请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}else if (TextUtils.isEmpty(code)) {
					Toast.makeText(getApplicationContext(), 
							"请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (edit_code.getText().toString()
					.equals(sendcode.data.code)) {
				setPassword();
				MobclickAgent.onEvent(RegisteredActivity.this,
						"ZhuCeHuoQuErWeiMa", "获取二维码成功");
			} else {
				showToast("验证码不正确");
				MobclickAgent.onEvent(RegisteredActivity.this,
						"ZhuCeHuoQuErWeiMa", "获取二维码失败");
			}
			break;
		case R.id.service_tx:
			Intent in = new Intent(RegisteredActivity.this,
					AboutKangZhiActivity.class);
			in.putExtra("flag","service");
			in.putExtra("url", "http://portal.example/service");
			startActivity(in);
			break;
		}
	}

	private void initData() {
		// The timer is built on the UI thread, so its tick and finish callbacks arrive there and
		// can change the button directly.
		runOnUiThread(new Runnable() {
			private TimeCount time;
			@Override
			public void run() {
				// 60000 ms in 1000 ms steps gives one tick per second for a minute.
				time = new TimeCount(60000, 1000);
				time.start();
			}
			
		});
	}

	// 设置密码
	private void setPassword() {
		from = "sj";
		password = edt_password.getText().toString().trim();
		// The trimmed length must be 6 to 14 inclusive: "abc12" (5) is rejected and "abcdef" (6)
		// passes; any other length shows the rule as a toast.
		if (password.length() >= 6 && password.length() <= 14) {
			if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
				return;
			}
			final ProgressDialog dialog =
					ProgressDialogUtils.showDialog(this, "正在努力注册,请稍后...");
			RetrofitUtils.createApi(KangZhiUserApi.class).register(phone, password,
						from,
						new RetrofitUtils.ActivityCallback<RegisterModel>(RegisteredActivity.this) {
							@Override
							public void success(RegisterModel regist, Response arg1) {
								ProgressDialogUtils.Close(dialog);
								if (regist.status == 10000) {
									regist.saveUserInfo(getActivity());
									Intent intent = new Intent(
											RegisteredActivity.this,
											LoginActivity.class);
									// CLEAR_TOP removes the activities above an existing
									// LoginActivity in the task; the extras carry the phone and
									// the returned avatar URL to it.
									intent.setFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("phone", phone);
									intent.putExtra("headimg",
											regist.data.headimg);
									startActivity(intent);
									showToast("注册成功");
									MobclickAgent.onEvent(
											RegisteredActivity.this,
											"LiJiZhuCe", "注册完成");
								} else {
									showToast("注册失败");
								}
							}

							@Override
							public void failure(RetrofitError error) {
								ProgressDialogUtils.Close(dialog);
								showNetworkDialog();
							}
						});
		} else {
			showToast("密码为6-14位字符");
			return;
		}
	}
	/**
	 * Drives the send-code button during the wait. Each tick keeps it unclickable and shows the
	 * whole seconds left, and onFinish makes it clickable again with resend text.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_registered.setClickable(true);
			btn_registered.setText("重新发送");
			btn_registered.setClickable(true);
            btn_registered.setTextColor(getResources().getColor(
					R.color.purple));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_registered.setClickable(false);
			btn_registered.setTextColor(getResources().getColor(
					R.color.purple));
			btn_registered.setClickable(false);
			// Integer division truncates, e.g. 45300 ms left shows "45秒".
			btn_registered.setText((millisUntilFinished / 1000) + "秒");
		}
	}


}
