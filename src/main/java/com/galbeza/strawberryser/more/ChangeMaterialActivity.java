/*
 * Edits one profile field, chosen by the intent's "flag" extra: "name" shows the nickname editor
 * with a finish button, and any other value shows the signature editor with its own save button.
 * Both editors start from the "content" extra. A click checks the input and the network, then
 * updateContent sends the field name and value to the profile update endpoint through the AQuery
 * instance. The screen closes only when the reply's status is 10000. Views of the mode not chosen
 * are never looked up, so their fields stay null.
 */
package com.galbeza.strawberryser.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMaterialActivity extends BaseActivity implements View.OnClickListener{

	private TextView title_name;
	private TextView title_tv_return;
	//草莓号名字部分
	private LinearLayout layout_name;
	private EditText et_change_name;
	private TextView btn_create_complete;
	//个性签名部分
	private LinearLayout layout_signature;
	private Button btn_save_desc;
	private EditText et_desc_content;
	private TextView text_num;
	/**
	 * Holds the "flag" extra, which decides which half of the layout is shown and wired.
	 */
	private String intentFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_material);
		Intent in = getIntent();
		intentFlag = in.getStringExtra("flag");
		
		title_name = (TextView) findViewById(R.id.title_name);
		
		if(intentFlag.equals("name")){
			layout_name = (LinearLayout) findViewById(R.id.layout_name);
			layout_name.setVisibility(View.VISIBLE);
			btn_create_complete = (TextView) findViewById(R.id.btn_create_complete);
			btn_create_complete.setVisibility(View.VISIBLE);
			btn_create_complete.setOnClickListener(this);
			btn_create_complete.setText("完成");
			et_change_name = (EditText) findViewById(R.id.et_change_name);
			title_name.setText("我的昵称");
			et_change_name.setText(in.getStringExtra("content"));
		}else{
			layout_signature = (LinearLayout) findViewById(R.id.layout_signature);
			layout_signature.setVisibility(View.VISIBLE);
			title_name.setText("个性签名");
			btn_save_desc = (Button) findViewById(R.id.btn_save_desc);
			btn_save_desc.setOnClickListener(this);
			et_desc_content = (EditText) findViewById(R.id.et_desc_content);
			et_desc_content.setText(in.getStringExtra("content"));
			text_num = (TextView) findViewById(R.id.text_num);
			// The counter and cursor are set once from the prefilled text. For example, a
			// 12-character signature shows "12/140" with the cursor after the last character.
			String address = et_desc_content.getText().toString();
			text_num.setText(address.length() + "/140");
			et_desc_content.setSelection(address.length());
			et_desc_content.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					// Recounts after every edit, so the counter follows both typing and pasting.
					String address = et_desc_content.getText().toString();
					text_num.setText(address.length() + "/140");
				}
			});

		}
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;
		case R.id.btn_create_complete:
			// The name is trimmed, so a name of only spaces counts as empty. A trimmed length of 1
			// to 8 characters goes on to the network check.
			String name = et_change_name.getText().toString().trim();
			if(name.equals("")){
				showToast(ChangeMaterialActivity.this, "请输入昵称");
			}else{
				if(name.length() > 8){
					showToast(ChangeMaterialActivity.this, "昵称内容字数应该在1-8位之间");
				}else{
					if(!Utils.isNetworkConnected(ChangeMaterialActivity.this)){
						showNetworkDialog();
					}else{
						updateContent("nickname",name);
					}
				}
			}
			break;
		case R.id.btn_save_desc:
			// Unlike the nickname, the signature is not trimmed. An empty one is sent as null,
			// which updateContent turns into an empty value.
			String desc = et_desc_content.getText().toString();
			if(!Utils.isNetworkConnected(ChangeMaterialActivity.this)){
				showNetworkDialog();
			}else{
				if(desc.equals("") || desc == null){
					updateContent("desc",null);
				}else{
					updateContent("desc",desc);
				}
			}
			break;
		}
	}

	/**
	 * 网络请求
	 * @param changeName  修改的信息名字
	 * @param changeValue 修改的信息值
	 */
	private void updateContent(String changeName, String changeValue) {
		// The callback closes this dialog first, whatever the outcome.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(ChangeMaterialActivity.this, "正在修改,请稍等...");
		// The value is URL-encoded as UTF-8 so spaces, ampersands and Chinese text keep the query
		// string intact. A null value is sent as empty text.
		String encodedValue = changeValue == null ? "" : changeValue;
		if(changeValue != null){
			try {
				encodedValue = URLEncoder.encode(changeValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// changeName picks the field on the server, for example "nickname" or "desc". userId is
		// inherited from the base activity.
		String strPathString = "http://api.clinic-service.example/strawberry/kzuser/updateProfile?uid="
				+ userId + "&changeName=" + changeName
				+ "&changeValue=" + encodedValue;
		Log.i("log",strPathString);
		aq.ajax(strPathString, JSONObject.class, new AjaxCallback<JSONObject>(){
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ProgressDialogUtils.Close(dialog);
				if(json != null){
					JSONObject object = null;
					String statuas = "";
					try {
						object = new JSONObject(json.toString());
						statuas = object.getString("status");
						// Only status 10000 closes the screen; any other number shows a failure
						// toast. A reply with no "status" key throws JSONException, which is only
						// logged.
						if(Integer.parseInt(statuas) == 10000){
							finish();
						}else{
							showToast("修改失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// A null json, as when the request fails, also shows the failure toast.
					showToast("修改失败");
				}
			}
		});
	}

}
