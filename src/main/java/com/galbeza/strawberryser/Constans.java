/*
 * Holds the string keys under which login state, user profile fields and the cached splash
 * advertisement are kept in SharedPreferences. SplashActivity reads the four ad keys from the
 * default preferences at startup and rewrites them after each successful ad request, so renaming a
 * key here leaves any value saved under the old name unread.
 */
package com.galbeza.strawberryser;

public class Constans {
    /**
     * 保存用户的uid
     */
    public static final String PREFERENCE_KEY_USER_UID = "preference_key_user_uid";

    /**
     * 保存用户的mobile
     */
    public static final String PREFERENCE_KEY_USER_MOBILE = "preference_key_user_mobile";

    /**
     * 保存用户的token
     */
    public static final String PREFERENCE_KEY_USER_TOKEN = "preference_key_user_token";

    /**
     * 保存用户的头像
     */
    public static final String PREFERENCE_KEY_USER_HEADIMG = "preference_key_user_headimg";

    /**
     * 保存用户的二维码
     */
    public static final String PREFERENCE_KEY_USER_QRCODE_IMG = "preference_key_user_qrcode_img";

    /**
     * 保存用户的昵称
     */
    public static final String PREFERENCE_KEY_USER_NICKNAME = "preference_key_user_nickname";

    /**
     * 保存用户是否已经登录
     */
    public static final String PREFERENCE_KEY_HAS_LOGIN = "preference_key_has_login";

    /**
     * 保存用户描述
     */
    public static final String PREFERENCE_KEY_USER_DESC = "preference_key_user_desc";

    /**
     * 广告
     */
    public static final String PREFERENCE_KEY_AD_IMGURL = "preference_key_ad_imgUrl";
    /**
     * SplashActivity writes every ad field, the iswap flag included, as text and compares it as
     * text, so these keys hold strings.
     */
    public static final String PREFERENCE_KEY_AD_ISWAP = "preference_key_ad_iswap";
    public static final String PREFERENCE_KEY_AD_NAME = "preference_key_ad_name";
    public static final String PREFERENCE_KEY_AD_URL = "preference_key_ad_url";

}
