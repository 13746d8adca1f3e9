/*
 * Shows the doctor passed in as a serialized UserInfo and lets the user add that doctor as a
 * friend. initView unpacks the doctor once into a field that doctorName, addDoctor and the success
 * callback all read. When the extra or its data is missing, the fields stay blank and the button
 * does nothing. Adding needs a logged-in user, otherwise the login screen opens; on success the
 * doctor's home page replaces this screen.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.model.AddFriend;
import com.galbeza.strawberryser.model.UserInfo;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.client.Response;

/**
 * The doctor found by a scanned code or a typed account (the "info" extra, a UserInfo): who the
 * doctor is, and a button that adds the doctor as a friend and opens the doctor's home page for a
 * first consultation.
 */
public class FirstInpuiryActivity extends BaseActivity implements View.OnClickListener {

    /** The {@code form} value the server gets for this app. */
    private static final int FROM_APP = 2;

    /**
     * This is null when the intent carried no UserInfo or it had no data. Every read of it runs
     * after the null check in initView or in addDoctor.
     */
    private UserInfo.UserInfoData doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activty_first_item);
        ((TextView) findViewById(R.id.title_name)).setText("医生信息");
        findViewById(R.id.title_return).setOnClickListener(this);
        UserInfo info = (UserInfo) getIntent().getSerializableExtra("info");
        doctor = info == null ? null : info.data;
        if (doctor != null) {
            ImageLoader.getInstance().displayImage(doctor.touxiang,
                    (ImageView) findViewById(R.id.iv_buddy_msg_touxiang),
                    DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
            ((TextView) findViewById(R.id.tv_buddy_user)).setText(doctorName());
            ((TextView) findViewById(R.id.tv_user_zhiwu)).setText(doctor.zhicheng);
            ((TextView) findViewById(R.id.tv_hospital_name)).setText(doctor.hospital_name);
            ((TextView) findViewById(R.id.tv_sel_keshi)).setText(doctor.keshi);
            ((TextView) findViewById(R.id.tv_good_at)).setText(doctor.shanchanglingyu);
        }
        // The button is wired even without a doctor; in that case addDoctor returns at once.
        findViewById(R.id.yes_button).setOnClickListener(this);
    }

    private String doctorName() {
        // Prefers yishengname and falls back to name when it is null or empty. For example, an
        // empty yishengname with name set shows the name.
        return TextUtils.isEmpty(doctor.yishengname) ? doctor.name : doctor.yishengname;
    }

    /** Adds the doctor as the user's friend, then opens the doctor's home page. */
    private void addDoctor() {
        if (doctor == null) {
            return;
        }
        // userId is inherited from BaseActivity; when it is empty or null, no one is logged in, so
        // the login screen opens instead of a request.
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The doctor's own id is the friend to add, and FROM_APP tells the server the request came
        // from this app.
        RetrofitUtils.createApi(KangZhiUserApi.class).addfriends(userId, doctor.id, FROM_APP,
                new RetrofitUtils.ActivityCallback<AddFriend>(this) {
                    @Override
                    public void success(AddFriend addFriend, Response response) {
                        if (addFriend.status == 10000) {
                            showToast("添加成功");
                            Intent intent = new Intent(FirstInpuiryActivity.this, TheDoctorHomePageActivity.class);
                            intent.putExtra("DocotorNema", doctorName());
                            intent.putExtra("userId", doctor.id);
                            // hid is passed only when the reply carries data, so the home page may
                            // start without it.
                            if (addFriend.data != null) {
                                intent.putExtra("hid", addFriend.data.hid);
                            }
                            startActivity(intent);
                            // Finishing here means going back from the home page skips this
                            // screen.
                            finish();
                        } else {
                            // Any status other than 10000 counts as a failure, and the screen
                            // stays open for another try.
                            showToast("添加失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.yes_button:
                addDoctor();
                break;
            default:
                break;
        }
    }
}
