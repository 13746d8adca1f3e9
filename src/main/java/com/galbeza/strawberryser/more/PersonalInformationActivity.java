package com.galbeza.strawberryser.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.Constants;
import com.galbeza.strawberryser.more.bean.PersonalInformation;
import com.galbeza.strawberryser.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 个人信息: the signed-in user's profile as /kzuser/userProfile returns it (avatar, nickname,
 * signature, region, QR code), reloaded each time the screen comes back so edits show at once. Its rows
 * lead to the edit screens: nickname and signature (ChangeMaterialActivity), region
 * (MoreSelDiqu), the QR code (PersonalCodeActivity) and the password (ChangePasswordActivity).
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_name;
	private TextView title_tv_return;
	private ImageView my_heading;
	private TextView my_nicheng;
	private TextView tv_signature;
	private TextView tv_diqu;
	private ImageView my_code;
	private TextView tv_userid;
	private TextView user_phone;
	private RelativeLayout layout_personal_name;
	private RelativeLayout layout_change_signature;
	private RelativeLayout layout_diqu;
	private RelativeLayout layout_code;
	private RelativeLayout layout_change_password;
	/** The profile last loaded; null until the first successful answer. */
	private PersonalInformation.PersonalInformationData information;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(R.string.title_user_profile);
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		my_heading = (ImageView) findViewById(R.id.my_heading);
		my_nicheng = (TextView) findViewById(R.id.my_nicheng);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_diqu = (TextView) findViewById(R.id.tv_diqu);
		my_code = (ImageView) findViewById(R.id.my_code);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		user_phone = (TextView) findViewById(R.id.user_phone);
		layout_personal_name = (RelativeLayout) findViewById(R.id.layout_personal_name);
		layout_personal_name.setOnClickListener(this);
		layout_change_signature = (RelativeLayout) findViewById(R.id.layout_change_signature);
		layout_change_signature.setOnClickListener(this);
		layout_diqu = (RelativeLayout) findViewById(R.id.layout_diqu);
		layout_diqu.setOnClickListener(this);
		layout_code = (RelativeLayout) findViewById(R.id.layout_code);
		layout_code.setOnClickListener(this);
		layout_change_password = (RelativeLayout) findViewById(R.id.layout_change_password);
		layout_change_password.setOnClickListener(this);

		// userId is inherited from BaseActivity and is shown as it is.
		tv_userid.setText(userId);
		// 手机号中间四位隐藏显示, as in the menu drawer: only an 11-digit number is masked.
		String phone = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_key_user_mobile", "");
		if (phone != null && phone.length() == 11) {
			// Keeps the first 3 and last 4 digits, so "13812345678" becomes "138****5678".
			phone = phone.substring(0, 3) + "****" + phone.substring(7);
		}
		user_phone.setText(phone);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so a nickname, signature or region just edited shows here.
		if (Utils.isNetworkConnected(this)) {
			// Without a network nothing is requested and the profile from the last load stays on
			// screen.
			getMyInformation();
		} else {
			showNetworkDialog();
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getMyInformation() {
		// A GET request with the user id appended as the uid query parameter after
		// Constants.INFORMATION.
		String url = Constants.DOMAIN_ID + Constants.INFORMATION + "uid=" + userId;
		Log.i("log", "个人信息" + url);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The answer can arrive after the user has left the screen, and then neither views
				// nor toasts are touched.
				if (isFinishing()) {
					return;
				}
				// Only status 10000 with a profile updates the screen; anything else is told.
				if (json != null && json.optInt("status") == Constants.SUCCESS) {
					// PersonalInformation has no status field, so the status is read from the raw
					// JSON before it is parsed into the bean.
					PersonalInformation result = new Gson().fromJson(json.toString(), PersonalInformation.class);
					if (result.data != null) {
						showInformation(result.data);
						return;
					}
				}
				showToast("获取个人信息失败");
			}
		});
	}

	private void showInformation(PersonalInformation.PersonalInformationData data) {
		// Kept so the edit rows can prefill their screens with what is shown.
		information = data;
		my_nicheng.setText(data.nickname);
		// The server may send desc as the text "null" when the user wrote none.
		if (hasDesc(data)) {
			tv_signature.setText(data.desc);
		} else {
			tv_signature.setText("此人很懒，什么都没有留下!");
		}
		tv_diqu.setText(data.region);
		Utils.loadImage(my_heading, data.headimg, R.drawable.mormal_photo0);
		Utils.loadImage(my_code, data.qrcode_img, R.drawable.two_dimension_xiao);

		// The drawer and the QR card read the profile from the stored login: keep it current.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("preference_key_user_nickname", data.nickname);
		editor.putString("preference_key_user_headimg", data.headimg);
		// Stores an empty string instead of the text "null", so readers of the preference never
		// show it.
		editor.putString("preference_key_user_desc", hasDesc(data) ? data.desc : "");
		editor.putString("preference_key_user_qrcode_img", data.qrcode_img);
		// commit() writes before it returns, so a screen opened next already reads the new values.
		editor.commit();
	}

	private static boolean hasDesc(PersonalInformation.PersonalInformationData data) {
		// Compares with the four-letter text "null" as well as a real null.
		return data.desc != null && !data.desc.equals("null");
	}

	@Override
	public void onClick(View v) {
		// One Intent variable serves every case that needs extras.
		Intent in;
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;
		case R.id.layout_personal_name: // 昵称
			in = new Intent(this, ChangeMaterialActivity.class);
			in.putExtra("flag", "name");
			// Before the first successful load the edit screen starts empty.
			in.putExtra("content", information == null ? "" : information.nickname);
			startActivity(in);
			break;
		case R.id.layout_change_signature: // 个性签名
			in = new Intent(this, ChangeMaterialActivity.class);
			in.putExtra("flag", "desc");
			// A missing or "null" signature is passed as an empty string, never as the text
			// "null".
			in.putExtra("content", information != null && hasDesc(information) ? information.desc : "");
			startActivity(in);
			break;
		case R.id.layout_diqu: // 地区
			startActivity(new Intent(this, MoreSelDiqu.class));
			break;
		case R.id.layout_code: // 我的二维码
			in = new Intent(this, PersonalCodeActivity.class);
			in.putExtra("flag", "myCode");
			// Before the first load this passes null as codeUrl.
			in.putExtra("codeUrl", information == null ? null : information.qrcode_img);
			startActivity(in);
			break;
		case R.id.layout_change_password: // 修改密码
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		}
	}
}
