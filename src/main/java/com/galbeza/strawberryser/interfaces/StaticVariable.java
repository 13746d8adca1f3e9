/*
 * Holds shared constants. These are reverse-domain action strings and numeric string codes for
 * Alipay and WeChat payment flows, a currency prefix for prices, and string codes that name ad
 * placements.
 */
package com.galbeza.strawberryser.interfaces;

public class StaticVariable {
    /**
     * The codes "1", "2" and "3" repeat across the Alipay and WeChat groups, so a code alone does
     * not tell the two providers apart. The matching ACTION string does.
     */
    public static final String ALIPAY_TYPE_MENZHEN_ACTION = "com.strawberryser.ALIPAY_TYPE_MENZHEN";
    public static final String ALIPAY_TYPE_SIDALIUCHENG_ACTION = "com.strawberryser.ALIPAY_TYPE_SIDALIUCHENG";
    public static final String ALIPAY_TYPE_WAP_ACTION = "com.strawberryser.ALIPAY_TYPE_SIDALIUCHENG_ACTION";
    public static final String ALIPAY_TYPE_MENZHEN = "1";
    public static final String ALIPAY_TYPE_SIDALIUCHENG ="2";
    public static final String ALIPAY_TYPE_WAP ="3";
    public static final String WEIXIN_TYPE_MENZHEN_ACTION = "com.strawberryser.WEIXIN_TYPE_MENZHEN";
    public static final String WEIXIN_TYPE_SIDALIUCHENG_ACTION ="com.strawberryser.WEIXIN_TYPE_SIDALIUCHENG";
    public static final String WEIXIN_TYPE_WAP_ACTION ="com.strawberryser.WEIXIN_TYPE_SIDALIUCHENG_ACTION";
    public static final String WEIXIN_TYPE_MENZHEN ="1";
    public static final String WEIXIN_TYPE_SIDALIUCHENG ="2";
    public static final String WEIXIN_TYPE_WAP ="3";
    /**
     * The trailing space lets a price be appended directly: ICON_RMB + "20" gives "¥ 20".
     */
    public static final String ICON_RMB = "¥ ";

    /** 主页*/
    public static final String ADS_DIALOG_FIRST_PAGE ="1";
    /** 启动页*/
    public static final String ADS_DIALOG_LAUNCHER_PAGE ="2";
    /** 预问诊广告位*/
    public static final String ADS_DIALOG_WENZHEN ="3";
    /** 自选医生*/
    public static final String ADS_DIALOG_DOCTOR="4";
    /**门诊*/
    public static final String ADS_DIALOG_MENZHEN ="5";
    /** 自问诊*/
    public static final String ADS_DIALOG_MEDICAL ="6";
    /** 百科*/
    public static final String ADS_DIALOG_BAIKE ="7";
    /**头条页*/
    public static final String ADS_DIALOG_READ ="8";

}
