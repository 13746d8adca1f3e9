/*
 * Holds the server hosts, two response status codes and the endpoint paths for the app's HTTP
 * calls. Most paths are relative, carry no host and end in "?", so query parameters can be
 * appended directly. The WAP page addresses and a few others are absolute.
 */
package com.galbeza.strawberryser.interfaces;

public class Constants {


    /**
     * 域名
     */
    public static final String BASE_URL = "http://api.clinic.example";
    public static final String BASE_IMAGE_URL = "http://img.clinic.example";
    public static final String DOMAIN_ID = "http://api.clinic.example/strawberry";

    /**
     * 状态码
     */
    public static final int SUCCESS = 10000;
    public static final int PARAMETER_ERROR = 30001;

    /**
     * 公共服务接口
     */
    public static final String INFORMATION = "/kzuser/userProfile?";// 我的个人信息
    public static final String UPDATE_INFORMATION = "/kzuser/updateProfile?";// 更新信息
    /**
     * Unlike most paths, this one and CHAT_SEND_MESSAGE have no trailing "?", so any query string
     * must bring its own separator.
     */
    public static final String MYINFORMATION_SEL_DIQU = "/kzapi/regionList";// 更新信息选择区域
    public static final String UPDATE_HEADER = "/kzuser/avatar?";// 更新头像

    public static final String UPDATE_PSD = "/kzapi/updatePassword?";// 修改密码
    public static final String SETTING_MY_CODE = "/kzapi/qrcode?";// 我的二维码
    public static final String OPINION = "/kzapi/opinion?";// 意见反馈
    public static final String MYINFORMATION_PUSH = "/kzuser/push?";// 消息推送
    public static final String CHAT_SEND_MESSAGE = "/communication/Sendappmesg";// 发送消息

    public static final String MY_MESSAGE_CONTENT = "/kzuser/pushList?";// 我的消息
    public static final String NOW_SERVICE_LIST = "/kzask/mysever?";//当前服务数列表
    public static final String CHAT_OVER_XUDAN = "/kzask/freeContinue?";//咨询续单
    public static final String MY_DOCTOR_LIST = "/kzask/mydoctor?";//我的医生

    public static final String HOSPITAL_LIST = "/hospital/index?";//获取医院列表
    public static final String DOC_LIST = "/doctor/index?";//获取医生列表
    public static final String FIND_HOSSPITAL_DOC = "/hospital/doctor?";//根据医院的id查找对应的医生

    /**
     * The only path made absolute inside this class: DOMAIN_ID followed by /kzask/historyNum?
     * gives a full address under the strawberry prefix, so it must not be joined to another base.
     */
    public static final String URL_HISTORY_SERVICE = DOMAIN_ID+"/kzask/historyNum?";//历史服务
    public static final String CYCLOPEDIA_CYCLIST = "/cyclopedia/CycList?";//美容百科
    public static final String CYCLOPEDIA_DETAILS = "/cyclopedia/Details?";//美容百科详情
    public static final String CYCLOPEDIA_RELEVANT = "/Cyclopedia/Relevant?";//美容百科相关资讯
    public static final String PRIVATE_BAOHU_URL = "http://api.clinic.example/kzwap/private";//私人保护
    /**
     * Already carries the query from=2, so any further parameters need "&" rather than "?".
     */
    public static final String URL_MY_NEWS = "http://api.clinic.example/strawberry/kzapi/ad?from=2";//专家推荐



    /**
     * Ends in id=, so an article id is appended directly; appending 42 gives the article page for
     * id 42.
     */
    public static final String URL_WAP_BASE = "http://api.clinic.example/kzwap/article?id=";      // 文章详情
    public static final String URL_WAP_XIANGGUAN= "http://api.clinic.example/kzwap/news?id=";      //相关资讯
    public static final String URL_WAP_DUIHUAN_RULE= "http://api.clinic.example/clinic/rule";      //优惠券兑换规则
    /**
     * Ends in "?", so parameters follow at once; URL_WAP_GO_JIESUAN below works the same way.
     */
    public static final String URL_WAP_MEDICINAL= "http://api.clinic.example/kzyaopin?";      //购买专区H5页
    public static final String URL_WAP_GO_JIESUAN= "http://api.clinic.example/kzyaopin/order?";       //购买药品去结算

}
