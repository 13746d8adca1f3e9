/*
 * Runs a countdown screen where the user types a verification code, which is checked on the device
 * against the code field. The phone and the first code arrive as Intent extras. onCreate starts a
 * 60-second TimeCount that keeps btn_code disabled and greyed while showing the remaining seconds,
 * then re-enables it as a resend button. Resending restarts the countdown and calls sendcode, and
 * the code field is replaced only when the reply status is 10000. When the typed text equals code,
 * nextye opens SetThePasswordActivity with the phone and finishes this screen.
 */
package com.galbeza.strawberryser.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.SendCodeModel;
import com.galbeza.strawberryser.network.RetrofitUtils;

import retrofit.client.Response;

/**
 * @Annotation 获取验证码页面
 */
public class GetVerificationCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name, title_return, btn_create_complete,// title
            send_phone_number;//发送验证码到number
    private ImageView title_imageView1;//title
    private EditText edit_code;//验证码输入框
    private Button btn_set_password,
            btn_code;// 获取验证码按钮
    /**
     * Hex strings passed to Color.parseColor on every tick and on finish; a malformed value would
     * throw there.
     */
    private String enabledColor = "#724F9E";//可点击时候的颜色
    private String disabledColor = "#898989";//不允许点击的时候的颜色
    /**
     * code starts as the "code" extra and may be replaced by a resend; nextye compares against
     * whatever it holds at click time.
     */
    private String phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ticks write to btn_code, so the button must already be bound by initView when the timer
        // first fires.
        initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_get_verific_code);//页面
        // If the starting screen sent no extras, both stay null: the label then reads "null" and
        // no typed code can match.
        phone = getIntent().getStringExtra("phone");//得到上一个界面传来的数据
        code = getIntent().getStringExtra("code");
        title_imageView1 = (ImageView) findViewById(R.id
                .title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("获取验证码");
        btn_create_complete = (TextView) findViewById(R.id.btn_create_complete);
        title_return = (TextView) findViewById(R.id.title_return);
        btn_code = (Button) findViewById(R.id.gain_verification_code_Button1);
        btn_set_password = (Button) findViewById(R.id.btn_set_password);
        edit_code = (EditText) findViewById(R.id.register_vierfication_cod_text2);
        title_return.setText("返回");
        btn_create_complete.setText("下一步");
        send_phone_number = (TextView) findViewById(R.id
                .send_phone_number);
        send_phone_number.setText("验证码已发至" + phone + ",请等待。");
        title_return.setOnClickListener(this);
        btn_code.setOnClickListener(this);//获取验证码
        title_imageView1.setOnClickListener(this);//logo返回
        btn_create_complete.setOnClickListener(this);
    }

    // 启动60秒倒计时
    private void initData() {
        // Each call creates and starts its own TimeCount, whose only reference is this Runnable's
        // field.
        runOnUiThread(new Runnable() {
            private TimeCount time;

            @Override
            public void run() {
                // 60000 ms in total with a tick every 1000 ms gives about 60 onTick calls before
                // onFinish.
                time = new TimeCount(60000, 1000);
                time.start();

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
        switch (v.getId()) {
            case R.id.gain_verification_code_Button1:
                // 获取验证码Button
                sendMsg();
                break;
            // No break here: the logo case falls through to title_return, so both finish the
            // screen.
            case R.id.title_imageView1:
                //logo 返回上一页
            case R.id.title_return:
                //返回上一页
                this.finish();
                break;
            case R.id.btn_create_complete:
                nextye();//下一步按钮事件
                break;
            default:
                break;
        }
    }

    private void nextye() {
        // String.equals is exact and untrimmed, so a trailing space fails; a null code never
        // matches.
        if (edit_code.getText().toString().equals(code)) {
            Intent intent = new Intent(this, SetThePasswordActivity.class);
            // Reads the phone from the starting Intent rather than the field; both hold the same
            // extra.
            intent.putExtra("phone", getIntent().getStringExtra("phone"));
            startActivity(intent);
            // Finished after the next screen starts, so going back from SetThePasswordActivity
            // skips this screen.
            this.finish();
        } else {
            showToast("验证码不正确");
        }
    }

    //发送验证码
    private void sendMsg() {
        //重新发送
        initData();
        // The countdown restarts before the request, so the button is disabled even if the call
        // later fails. This screen uses sendcode, whereas the forgot-password screens use
        // passwordcode.
        RetrofitUtils.createApi(KangZhiUserApi.class).sendcode(phone, new RetrofitUtils.ActivityCallback<SendCodeModel>(this) {
            @Override
            public void success(SendCodeModel sendcode, Response response) {
                // Only status 10000 replaces code; otherwise the earlier code stays in place for
                // nextye. Failure is not overridden here and is left to ActivityCallback.
                if (sendcode.status == 10000) {
                    code = sendcode.data.code;
                }
            }
        });
    }

    // 获取验证码Button60秒倒计时样式
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            // Re-enables the button and restores enabledColor so the user can request a new code.
            btn_code.setClickable(true);
            btn_code.setText("重新发送");
            btn_code.setClickable(true);
            btn_code.setBackgroundColor(Color.parseColor(enabledColor));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程中
            btn_code.setClickable(false);// 防止重复点击
            btn_code.setBackgroundColor(Color.parseColor(disabledColor));
            btn_code.setClickable(false);
            // Integer division floors the seconds: with 42,300 ms left the button shows "42正在获取".
            btn_code.setText(millisUntilFinished / 1000 + "正在获取");
        }
    }
}
