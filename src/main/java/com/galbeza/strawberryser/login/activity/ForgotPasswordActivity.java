/*
 * Collects a phone number for password recovery, checks it on the device, and asks the server for
 * a reset code. A click on the get-code button runs sendMsg, which trims the input and rejects
 * empty or non-11-character input with a toast. Otherwise it shows a progress dialog and calls
 * passwordcode, and the callback always closes that dialog before branching. On status 10000 the
 * phone and the returned code go as "phone" and "code" extras to GetVerificationCodeActivity1,
 * which reads those keys; any other status toasts the server message. The logo and the return text
 * both just finish the screen.
 */
package com.galbeza.strawberryser.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.SendCodeModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @Annotation 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name, title_return;//title
    private ImageView title_imageView1;//title
    private Button btn_registered;// 获取验证码按钮
    private EditText regist_account_edittext;
    /**
     * Trimmed number from the latest sendMsg call; the asynchronous success callback reads this
     * field, so it is set before the request starts.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout is inflated before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_forgot_password);
        title_imageView1 = (ImageView) findViewById(R.id
                .title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);// 标题
        title_name.setText("忘记密码");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        btn_registered = (Button) findViewById(R.id.btn_registered);
        regist_account_edittext = (EditText) findViewById(R.id
                .regist_account_edittext);// 手机号输入

        title_return.setOnClickListener(this);// 返回登录
        title_imageView1.setOnClickListener(this);// logo返回登录
        // All three clicks route through onClick by view id, so any new clickable view needs its
        // own case there.
        btn_registered.setOnClickListener(this);// 获取验证码按钮

        regist_account_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * 处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The logo and the return text both call finish, returning to whichever screen started
        // this one.
        switch (v.getId()) {
            case R.id.btn_registered://获取验证码 按钮
                sendMsg();
                break;
            case R.id.title_imageView1://logo返回登录界面
                finish();
                break;
            case R.id.title_return://返回登录界面
                finish();
                break;
            default:
                break;
        }
    }

    /***
     * 检测手机号码 和发送验证码
     ***/
    private void sendMsg() {
        // Trimming means input made only of spaces counts as empty and hits the first branch.
        phone = regist_account_edittext.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {// 手机号输入框是否为空
            this.showToast("手机号不能为空！请输入手机号，获取验证码");
        } else if (regist_account_edittext.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else { // 手机号正确

            // The dialog is final so that both callback methods can close it.
            final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在获取验证码，请稍等...");//加载提示
            RetrofitUtils.createApi(KangZhiUserApi.class).passwordcode(phone, new RetrofitUtils.ActivityCallback<SendCodeModel>(this) {
                @Override
                public void success(SendCodeModel sendcode, Response response) {
                    // Closed before the status check, so the dialog goes away on every server
                    // reply, not only on success.
                    ProgressDialogUtils.Close(dialog);
                    if (sendcode.status == 10000) {//验证码发送成功，并跳转到获取验证码页面
                        Intent intent = new Intent(ForgotPasswordActivity.this,
                                GetVerificationCodeActivity1.class);
                        // These keys match the getStringExtra calls in
                        // GetVerificationCodeActivity1, which compares the typed code against the
                        // "code" extra.
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", sendcode.data.code);
                        // This screen is not finished, so leaving the next screen lands here
                        // again.
                        startActivity(intent);

                    } else {
                        // Any status other than 10000 shows the server's data.msg instead of
                        // moving on.
                        showToast(sendcode.data.msg);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ProgressDialogUtils.Close(dialog);
                    // Request errors skip the status check entirely and call showNetworkDialog
                    // after closing the progress dialog.
                    showNetworkDialog();
                }
            });
        }
    }
}
