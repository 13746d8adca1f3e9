/*
 * Final registration step: it takes a password, checks that it is not empty and is 6 to 14
 * characters, then calls the register API with the phone number passed in, that password and a
 * fixed source value. A reply with status 10000 saves the returned user information, opens the
 * main tab screen and calls finishAll. Any other status shows a failure toast.
 */
package com.galbeza.strawberryser.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.RegisterModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import retrofit.client.Response;

public class SetThePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;
    private ImageView title_imageView1;
    private TextView title_return;//返回按钮
    private EditText edt_password;//输入密码
    /**
     * Filled from the "phone" intent extra and sent as the login name to register.
     */
    private String login_name;//获取上一个界面传过来的值
    private String from;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        login_name = getIntent().getStringExtra("phone");
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_password);

        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("设置密码");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        // The password input uses the layout id register_vierfication_cod_text2.
        edt_password = (EditText) findViewById(R.id.register_vierfication_cod_text2);


        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        findViewById(R.id.btn_set_password).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
            case R.id.btn_set_password:
                setPassword();
                break;
        }

    }

    /**
     * 设置密码并注册
     */
    private void setPassword() {
        // The source value sent with every registration from this screen is always "sj".
        from = "sj";
        password = edt_password.getText().toString().trim();
        // The emptiness check runs first, so an empty field gets its own prompt rather than the
        // length message.
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else {

            // Inclusive bounds on the trimmed text: 6 and 14 characters pass, while 5 or 15
            // characters show the length toast.
            if ((password.length() >= 6) && (password.length() <= 14)) {
                //调用注册接口
                RetrofitUtils.createApi(KangZhiUserApi.class)
                        .register(login_name, password, from, new RetrofitUtils.ActivityCallback<RegisterModel>(this){
                            @Override
                            public void success(RegisterModel regist, Response response) {
                                //注册成功
                               if (regist.status == 10000) {
                                   // User data is stored before the main screen is started.
                                   regist.saveUserInfo(getActivity());
                                   Intent intent = new Intent(SetThePasswordActivity.this, MainNewTabActivity.class);
                                   startActivity(intent);
                                   // finishAll is called rather than finish, so the main tab
                                   // screen opens via finishAll instead of only closing this page.
                                   finishAll();
                               } else {
                                   showToast("注册失败");
                               }
                            }
                        });

            } else {
                Toast.makeText(this, "密码为6-14位字符", Toast.LENGTH_SHORT).show();
            }


        }
    }
}
