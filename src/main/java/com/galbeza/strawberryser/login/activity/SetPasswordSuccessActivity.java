package com.galbeza.strawberryser.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;

/**
 * Shown after a forgotten password was replaced: says so and leads back to the login screen with
 * the account's phone number (extra "phone" from the previous screen).
 */
public class SetPasswordSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name, title_return;
    private TextView tv_tishi;// 提示
    private Button again_login;// 重新登录
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activiyt_set_passwd_success);
        phone = getIntent().getStringExtra("phone");
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("修改密码");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        // With no phone the layout's own text stays.
        if (phone != null) {
            tv_tishi.setText("账号" + phone + "的密码已修改成功，请使用新密码登录");
        }
        again_login = (Button) findViewById(R.id.again_login);
        title_return.setOnClickListener(this);
        again_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.again_login:
                // Back to the login screen that is already open (forgot password started from it)
                // rather than a second one.
                Intent intent = new Intent(this, LoginActivity.class);
                // Clears the screens above the login screen already in the task; this one is
                // finished just after as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Passed on so the login screen can show the number whose password was just
                // changed.
                intent.putExtra("phone", phone);
                startActivity(intent);
                finish();
                break;
        }
    }
}
