/*
 * Drives the sign-in screen. It fills the account field and avatar from saved preferences, and
 * swaps the avatar as the typed number matches the remembered one. On the login button it
 * validates input and calls the user API's login; on a success status it saves the user, finishes,
 * signs into the chat service with the returned hid/hpwd and sets a push alias from the uid. When
 * started with the "conflict" extra it first shows a non-cancelable offline notice, and the
 * overridden finish then also opens the main tab screen.
 */
package com.galbeza.strawberryser.login.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.huanxinchat.DemoHelper;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.RegisterModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.JpushUtil;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView btn_registered, title_colse, forgot_password;// 注册
	private EditText login_nema, login_passwd, login_account_edittext;
	/**
	 * phone and headimg are first read from the intent in initView, then replaced by the saved
	 * preference values; login() later overwrites phone with the trimmed typed text, and hid/hpwd
	 * are filled only from a successful login response.
	 */
	private String phone, password, headimg, hid, hpwd;// 手机号码,密码
	private Button btn_login;// 用于登录
	private ImageView login_imge;// 用来加载头像
	InputMethodManager manager;
	/**
	 * True only when the launching intent carried conflict=true; it both triggers the offline
	 * notice in onCreate and makes finish() start the main tab screen.
	 */
	private boolean islogin;
	private AlertDialog.Builder conflictBuilder;
	private boolean isConflictDialogShow;
	/**
	 * 用来判断下线那里
	 */
	private boolean isConflict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("onCreate", "onCreate");
		islogin = getIntent().getBooleanExtra("conflict", false);
		if (islogin) {
			showConflictDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onResume", "onResume");

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_loging);
		phone = getIntent().getStringExtra("phone");
		headimg = getIntent().getStringExtra("headimg");
		btn_registered = (TextView) findViewById(R.id.btn_registered);
		btn_login = (Button) findViewById(R.id.btn_login);
		forgot_password = (TextView) findViewById(R.id.forgot_password);
		title_colse = (TextView) findViewById(R.id.title_colse);
		login_nema = (EditText) findViewById(R.id.login_account_edittext);
		login_passwd = (EditText) findViewById(R.id.login_passwd);
		login_imge = (ImageView) findViewById(R.id.login_imge);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		btn_registered.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		forgot_password.setOnClickListener(this);
		title_colse.setOnClickListener(this);

		// Hints are cleared while a field has focus and restored when it loses focus, so the
		// placeholder is hidden while the user types.
		login_nema.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					login_nema.setHint("");
				} else {
					login_nema.setHint(getResources().getString(
							R.string.input_phone_number));
				}
			}
		});
		login_passwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					login_passwd.setHint("");
				} else {
					login_passwd.setHint("请输入用户密码");
				}
			}
		});

		// 加入输入的手机号匹配软件中的手机号
		login_nema.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(headimg)) {
					if (login_nema.getText().toString().equals(phone)) {
						ImageLoader.getInstance().displayImage(headimg,
								login_imge, DisplayOptions.getOption());
					} else {
						login_imge.setImageResource(R.drawable.launche_mode_new);
					}
				}
			}
		});
		
		
		// These preference values replace the intent extras read above; when a key is absent
		// getString returns the empty default, which TextUtils.isEmpty treats as no avatar.
		SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(this);
		headimg = preferences.getString("preference_key_user_headimg","");
		phone = preferences.getString("preference_key_user_mobile","");
		if(phone!=null){
			// Setting the text here fires the watcher above, which already compares against these
			// preference values.
			login_nema.setText(phone);
		}
		
		if(!TextUtils.isEmpty(headimg)){
			ImageLoader.getInstance().displayImage(headimg,
					login_imge, DisplayOptions.getOption());
		}else{
			login_imge.setImageResource(R.drawable.launche_mode_new);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch also records an analytics event; for the login button it is sent right after
		// login() starts the request, whatever the result.
		switch (v.getId()) {
		case R.id.btn_registered:
			Intent intent = new Intent(LoginActivity.this,
					RegisteredActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(LoginActivity.this, "ZhuCeAnJian", "注册按键");
			break;
		case R.id.title_colse:
			MobclickAgent.onEvent(LoginActivity.this, "GuanBiAnJian", "关闭");
			finish();
			break;
		case R.id.btn_login:
			login();
			MobclickAgent.onEvent(LoginActivity.this, "LiJiDengLu", "立即登录");
			break;
		case R.id.forgot_password:
			Intent forgot_password_intent = new Intent(LoginActivity.this,
					ForgotPasswordActivity.class);
			startActivity(forgot_password_intent);

			break;
		}
	}
	/**
	 * Reads hid and hpwd, so it must run only after they are set from the login response. A
	 * chat-login failure is only logged, so the app login stands either way.
	 */
	public void hxLogin(){
		EMClient.getInstance().login(hid,hpwd,new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// Loading conversations is posted to the UI thread, so it runs there rather than
				// on whichever thread delivers the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 加载所有会话到内存
						EMClient.getInstance().chatManager().loadAllConversations();
					 Log.i("log", "登陆聊天服务器成功！");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				Log.d("log", "登陆聊天服务器失败！");
			}
		});
	}

	/**
	 * 登陆
	 * 
	 */
	private void login() {
		// Trimmed input is checked in order: an empty account stops with its own toast before the
		// password is looked at.
		phone = login_nema.getText().toString().trim();
		password = login_passwd.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入用户名");
			return;
		} else if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
			return;
		}
		// The progress dialog is closed in both the success and the failure callback, so either
		// outcome dismisses it.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,
				"正在努力登录,请稍后...");
		RetrofitUtils.createApi(KangZhiUserApi.class).login(phone, password,
				new RetrofitUtils.ActivityCallback<RegisterModel>(LoginActivity.this) {
					@Override
					public void success(RegisterModel regist, Response arg1) {
						ProgressDialogUtils.Close(dialog);
						// Only status 10000 takes the success path; any other status shows the
						// server's data.msg.
						if (regist.status == 10000) {
							regist.saveUserInfo(getActivity());
							// With islogin set, this finish() also starts the main tab screen (see
							// finish below); the remaining steps in this callback still run
							// afterwards.
							LoginActivity.this.finish();
							hid = regist.data.hid;
							hpwd = regist.data.hpwd;
							// 设置当前用户的名字
							DemoHelper.getInstance().setCurrentUserName(
									regist.data.nickname);
							hxLogin();
							// 绑定uid作为推送别名
							JpushUtil jpushUtil = new JpushUtil(
									LoginActivity.this);
							// The alias is "uid_" followed by the returned uid, e.g. uid 42 gives
							// "uid_42".
							jpushUtil.setAlias("uid_"
									+ regist.data.uid);
						} else {
							showToast(regist.data.msg);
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
	public void finish() {
		super.finish();
		if (islogin) {
			startActivity(new Intent(this, MainNewTabActivity.class));
		}
	}

	// 用来下线操作
	private void showConflictDialog() {
		String time = getSystemTime();
		isConflictDialogShow = true;
		String st = "下线通知";
		Log.i("st", "st");
		if (!isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(this,
							AlertDialog.THEME_HOLO_LIGHT);
				conflictBuilder.setTitle(st);
				conflictBuilder
						.setMessage("当前账号于"
								+ time
								+ "在其他设备上登录。若非本人操作，请及时改密。紧急情况请拨打草莓医生客服电话  400-000-0000");
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {

			}

		}

	}

	/**
	 * Formats the current wall-clock time as hours and minutes, e.g. 9:05 PM becomes "21:05";
	 * java.sql.Date is a java.util.Date subclass, so SimpleDateFormat accepts it.
	 */
	private String getSystemTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
}
