/*
 * Shows the verification-code step of password recovery: initView inflates the layout, sets the
 * title and button labels, and registers this activity as click listener for three views. onClick
 * then either closes the screen or opens SetNewPasswordActivity, passing along the phone number
 * this activity was started with.
 */
package com.galbeza.strawberryser.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;

public class PasswordGetCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView title_imageView1;
	private TextView title_name;
	private TextView btn_create_complete, title_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_get_verific_code);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("获取验证码");

		btn_create_complete = (TextView) findViewById(R.id.btn_create_complete);
		title_return = (TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		btn_create_complete.setText("下一步");
		title_return.setOnClickListener(this);
		
		title_imageView1.setOnClickListener(this);
		btn_create_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Deliberate fall-through: the title image and the return label both close the screen the
		// same way.
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		case R.id.btn_create_complete:
			Intent intent = new Intent(PasswordGetCodeActivity.this,
					SetNewPasswordActivity.class);
			// Relays the incoming "phone" extra unchanged; if the caller supplied none, the extra
			// is put as null.
			intent.putExtra("phone", getIntent().getStringExtra("phone"));
			// This screen is not finished here, so going back from the next screen returns to it.
			startActivity(intent);
			break;
		}
	}

}
