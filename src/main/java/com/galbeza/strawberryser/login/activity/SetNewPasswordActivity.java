/*
 * Collects a new password typed twice, checks that the two entries match and that it is 6 to 14
 * characters, and sends it to the user API together with the phone number the screen was opened
 * with. While the request runs, a progress dialog is shown, and both callbacks close it. A reply
 * with status 10000 opens the success screen, carrying the same phone number, and closes this one.
 */
package com.galbeza.strawberryser.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.NewPassWordModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_name;
    private ImageView title_imageView1;
    private Button btn_set_password;
    private TextView title_return;
    private EditText input_new_password;
    private TextView btn_create_complete;
    private EditText repeat_password;

    /**
     * Read from the "phone" extra in onCreate and reused both in the request and in the intent for
     * the success screen.
     */
    private String phone;
    private String new_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initView() {

        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_set_new_password);

        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("设置新密码");
        btn_set_password = (Button) findViewById(R.id.btn_set_password);
        title_return = (TextView) findViewById(R.id.title_return);
        input_new_password = (EditText) findViewById(R.id.input_new_password);
        repeat_password = (EditText) findViewById(R.id.repeat_password);
        btn_create_complete = (TextView) findViewById(R.id.btn_create_complete);
        btn_create_complete.setText("完成");
        btn_create_complete.setOnClickListener(this);
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        btn_set_password.setOnClickListener(this);
    }

    /**
     * Validates the two fields and, if they pass, starts the password-change request.
     */
    private void settingPassword() {

        new_password = input_new_password.getText().toString().trim();
        // The value kept in new_password is the repeat field's trimmed text, and the equality
        // check below guarantees it matches the first field.
        new_password = repeat_password.getText().toString().trim();

        // The comparison uses trimmed text, so "abc123 " and "abc123" count as equal.
        if (!input_new_password.getText().toString().trim().equals(repeat_password.getText().toString().trim())){
            showToast("两次密码输入不一致！请重新输入");
        }else {
            // Bounds are inclusive and apply to the trimmed text: "abc12" (5) is rejected,
            // "abc123" (6) is accepted, and a 15-character entry is rejected.
            if ((new_password.length() >= 6) && (new_password.length() <= 14)) {
                final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在修改,请稍后...");
                RetrofitUtils.createApi(KangZhiUserApi.class)
                        .newPassword(phone, new_password, new RetrofitUtils.ActivityCallback<NewPassWordModel>(this) {
                            @Override
                            public void success(NewPassWordModel result, Response response) {
                                ProgressDialogUtils.Close(dialog);
                                // Any status other than 10000 only closes the dialog and leaves
                                // this screen open with no message.
                                if (result.status == 10000) {
                                    showToast("修改密码成功!");
                                    Intent intent = new Intent(SetNewPasswordActivity.this, SetPasswordSuccessActivity.class);
                                    // The phone number is forwarded so the success screen gets the
                                    // same account.
                                    intent.putExtra("phone", phone);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ProgressDialogUtils.Close(dialog);
                                // A transport or HTTP error shows the base class's network dialog
                                // instead of a toast.
                                showNetworkDialog();
                            }

                        });

            } else {
                Toast.makeText(this, "密码为6-14位字符", Toast.LENGTH_SHORT).show();
            }

        }


    }

    @Override
    public void onClick(View v) {
        // The title image and the title text both just close the screen, and the two completion
        // controls run the same flow.
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
            case R.id.btn_create_complete://修改完成
                settingPassword();
                break;
            case R.id.btn_set_password://修改完成
                settingPassword();
                break;
        }
    }
}
