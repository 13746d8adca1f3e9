/*
 * Status code and a login or registration block, plus saveUserInfo. That method copies seven of
 * the block's strings into the default shared preferences and marks the user as logged in.
 */
package com.galbeza.strawberryser.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

public class RegisterModel implements Serializable {
    public RegistData data;

    public int status;

    /**
     * Requires data to be non-null, or the first put throws NullPointerException. msg, hpwd and
     * hid are not stored. Any reader of these values must use the same key strings.
     */
    public void saveUserInfo(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("preference_key_user_uid", data.uid);
        editor.putString("preference_key_user_token", data.token);
        editor.putString("preference_key_user_nickname", data.nickname);
        editor.putString("preference_key_user_headimg", data.headimg);
        editor.putString("preference_key_user_desc", data.desc);
        editor.putString("preference_key_user_qrcode_img", data.qrcode_img);
        editor.putString("preference_key_user_mobile", data.mobile);
        editor.putBoolean("preference_key_has_login", true);
        // commit writes synchronously on the calling thread, so the values are on disk once it
        // returns.
        editor.commit();
    }

    public class RegistData implements Serializable {
        //        Msg: 注册成功或重新登录成功，Desc: 被注册人描述，Hid: 被注册hid
        public String msg;
        public String desc;
        public String hpwd;
        public String hid;

        public String token;
        public String uid;
        public String nickname;
        public String headimg;
        public String qrcode_img;
        public String mobile;
    }
}
