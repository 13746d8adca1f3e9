/*
 * Shows the settings screen: each row opens another screen, and the quit button asks for
 * confirmation before logging the user out. While the screen opens, getDownload fetches the About
 * page and service agreement addresses into aboutUrl and service, and onClick passes them on as
 * the "url" extra. The two detail screens are shared: SettingTelActivity and AboutKangZhiActivity
 * each serve two rows, and a "flag" extra tells them which mode to show.
 */
package com.galbeza.strawberryser.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.more.bean.MoreCode;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;
import com.galbeza.strawberryser.utils.JpushUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 这个是设置页面
 *
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout layout_setting_binding, layout_opinion_feedback,
            layout_change_password, layout_code, layout_setting_about;
    private TextView title_tv_return, layout_setting_quit, title_name,setting_service;

    /**
     * Both stay null until getDownload's callback sees status 10000, so opening About or the
     * service agreement before then passes a null "url" extra.
     */
    private String aboutUrl, service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // The request runs asynchronously, so the rows below are wired and clickable before the
        // addresses arrive.
        getDownload();

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("设置");
        // ======回退上一页=======
        title_tv_return = (TextView) findViewById(R.id.title_return);
        title_tv_return.setOnClickListener(this);
        // 手机绑定
        layout_setting_binding = (RelativeLayout) findViewById(R.id.layout_setting_binding);
        layout_setting_binding.setOnClickListener(this);
        // 意见反馈
        layout_opinion_feedback = (RelativeLayout) findViewById(R.id.layout_opinion_feedback);
        layout_opinion_feedback.setOnClickListener(this);
        // 修改登录密码
        layout_change_password = (RelativeLayout) findViewById(R.id.layout_change_password);
        layout_change_password.setOnClickListener(this);
        // 我的二维码名片
        layout_code = (RelativeLayout) findViewById(R.id.layout_code);
        layout_code.setOnClickListener(this);
        // 关于
        layout_setting_about = (RelativeLayout) findViewById(R.id.layout_setting_about);
        layout_setting_about.setOnClickListener(this);
        // 退出登录
        layout_setting_quit = (TextView) findViewById(R.id.setting_quit);
        layout_setting_quit.setOnClickListener(this);
        //功能协议
        setting_service = (TextView) findViewById(R.id.setting_service);
        setting_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                SettingsActivity.this.finish();
                break;
            case R.id.layout_setting_binding://安全绑定
                Intent in = new Intent(SettingsActivity.this,SettingTelActivity.class);
                // The binding and feedback rows open the same activity; only this "flag" value
                // ("tel" or "opinion") tells them apart.
                in.putExtra("flag","tel");
                startActivity(in);
                break;
            case R.id.layout_opinion_feedback://意见反馈
                Intent ins = new Intent(SettingsActivity.this,SettingTelActivity.class);
                ins.putExtra("flag","opinion");
                startActivity(ins);
                break;
            case R.id.layout_change_password://修改密码
                Intent intent = new Intent(SettingsActivity.this,ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_code://二维码名片
                Intent download = new Intent(SettingsActivity.this, PersonalCodeActivity.class);
                // PersonalCodeActivity is always started here with the fixed "download" flag.
                download.putExtra("flag", "download");
                startActivity(download);
                break;
            //关于
            case R.id.layout_setting_about:
                Intent aindents = new Intent(SettingsActivity.this, AboutKangZhiActivity.class);
                // The About and service rows both open AboutKangZhiActivity; the flag names the
                // page and the url extra carries the address fetched by getDownload.
                aindents.putExtra("flag", "aboutUrl");
                aindents.putExtra("url", aboutUrl);
                startActivity(aindents);
                break;
            //功能服务协议
            case R.id.setting_service:
                Intent serviceIntent = new Intent(SettingsActivity.this, AboutKangZhiActivity.class);
                serviceIntent.putExtra("flag", "service");
                serviceIntent.putExtra("url", service);
                startActivity(serviceIntent);
                break;
            case R.id.setting_quit:// 退出登录
                // Only the positive button logs out; dismissing the dialog leaves the session
                // untouched.
                android.app.AlertDialog.Builder dlog = new android.app.AlertDialog.Builder(SettingsActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                dlog.setMessage("确定退出吗？").setTitle("提示");
                dlog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭环信
                        EMClient.getInstance().logout(false, null);
                        JpushUtil jUtill = new JpushUtil(SettingsActivity.this);
                        // Resets the push alias before the local login state is cleared.
                        jUtill.setAlias("");
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("preference_key_has_login", false);
                        // 清除uid
                        editor.putString("preference_key_user_uid", null);
                        // commit writes synchronously, so the cleared login flag and uid are
                        // already saved when the main tab screen starts below.
                        editor.commit();
                        Intent in = new Intent(SettingsActivity.this, MainNewTabActivity.class);
                        // The "exit" extra tells MainNewTabActivity the user has just logged out;
                        // this activity itself is not finished here.
                        in.putExtra("exit", true);
                        startActivity(in);
                    }
                });
                // The cancel listener does nothing; the dialog closes itself on either button, and
                // create().show() runs on the builder returned by the chained call.
                dlog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();

                break;
        }
    }


    /**
     * 获取关于页面和服务协议的地址
     */
    private void getDownload() {
        // The request sends no parameters; the same address is fetched each time the screen is
        // created.
        String url = "http://app-server.example/strawberry/kzapi/qrcode?";
        Log.i("log", "下载二维码" + url);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    try {
                        // The response is re-parsed from its text; if "status" is missing,
                        // getString throws a JSONException that is caught below, and both
                        // addresses keep their previous values.
                        JSONObject jsonObj = new JSONObject(json.toString());
                        String statuas = jsonObj.getString("status");
                        Log.i("log", "status:" + statuas);
                        // Only status 10000 updates the addresses; any other code is logged and
                        // otherwise ignored.
                        if (Integer.parseInt(statuas) == 10000) {
                            Gson gson = new Gson();
                            // Gson maps the whole response onto MoreCode, and both addresses are
                            // read from its data object.
                            MoreCode result = gson.fromJson(json.toString(), MoreCode.class);
                            aboutUrl = result.data.about;
                            service = result.data.service;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
