/*
 * Changes the signed-in user's password. onClick reads the three fields and checks them in order:
 * old present, new present, lengths, match, then network. It stops at the first failure with a
 * toast or the network dialog. postNewPsd then calls changePwd through a Retrofit API with the
 * user id, the old password and the confirmed new password. On status 10000 it clears the stored
 * login flag and user id, opens the main tab screen with an "exit" extra and closes itself. On
 * status 30001 it shows the server's message.
 */
package com.galbeza.strawberryser.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.more.bean.ChangePsd;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{

	private TextView title_name;
	private TextView title_tv_return;
	private TextView tv_submit;
	
	private EditText et_old_password;
	private EditText et_new_password;
	private EditText et_again_password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initViews();
	}

	private void initViews () {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("修改密码");
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		tv_submit = (TextView) findViewById(R.id.btn_create_complete);
		tv_submit.setVisibility(View.VISIBLE);
		tv_submit.setText("完成");
		tv_submit.setOnClickListener(this);
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_again_password = (EditText) findViewById(R.id.et_again_password);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;
		case R.id.btn_create_complete:
			String old_password = et_old_password.getText().toString().trim();
			String new_password = et_new_password.getText().toString().trim();
			String again_password = et_again_password.getText().toString().trim();
			if(TextUtils.isEmpty(old_password)){
				showToast(ChangePasswordActivity.this,"请输入旧密码");
				return;
			}
			if(TextUtils.isEmpty(new_password)){
				showToast(ChangePasswordActivity.this,"请输入新密码");
				return;
			}
			// Every field must have at least 6 characters, but only the new password is checked
			// against the limit of 14. For example, old "abc123" with a 15-character new password
			// is rejected by the second branch.
			if (old_password.length() < 6 || new_password.length() <6 || again_password.length() < 6 ) {
				showToast(ChangePasswordActivity.this,"密码在6-14位范围之间");
			}else if(new_password.length() > 14){
				showToast(ChangePasswordActivity.this,"密码在6-14位范围之间");
			}else{
				// The new password must equal the confirmation, so passing again_password to
				// postNewPsd sends the same value.
				if(!new_password.equals(again_password)){
					showToast(ChangePasswordActivity.this,"两次密码不一致");
				}else{
					if(!Utils.isNetworkConnected(ChangePasswordActivity.this)){
						showNetworkDialog();
					}else{
						postNewPsd(userId,old_password,again_password);
					}
				}
			}
			break;
		}
	}

	/**
	 * 网络请求
	 */
	private void postNewPsd(String uid,String pwd,String new_pwd ) {
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(ChangePasswordActivity.this, "正在修改,请稍等...");
		RetrofitUtils.createApi(KangZhiUserApi.class).changePwd(uid, pwd, new_pwd, new RetrofitUtils.ActivityCallback<ChangePsd>(ChangePasswordActivity.this) {

			@Override
			public void success(ChangePsd newPassWordModel, Response response) {
				// Dismisses the dialog only while it is showing, so a dialog that is already gone
				// is left alone.
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				if(newPassWordModel.status == 10000){
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ChangePasswordActivity.this);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("preference_key_has_login", false);
					editor.putString("preference_key_user_uid",null);
					// commit writes synchronously, so the cleared login state is stored before the
					// main screen is started.
					editor.commit();
					Intent in = new Intent(ChangePasswordActivity.this,MainNewTabActivity.class);
					in.putExtra("exit", true);
					ChangePasswordActivity.this.startActivity(in);
					ChangePasswordActivity.this.showToast("密码修改成功");
					ChangePasswordActivity.this.finish();
				}else if(newPassWordModel.status == 30001){
					// For 30001 the message comes from the reply's data.msg; any other status
					// shows a generic toast.
					showToast(ChangePasswordActivity.this,newPassWordModel.data.msg);
				}else{
					showToast(ChangePasswordActivity.this,"请求失败");
				}
			}
			@Override
			public void failure(RetrofitError error) {
				// The base callback's failure handling runs before the dialog is closed.
				super.failure(error);
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}

}
