/*
 * Declares the app's HTTP contract with its backend as a Retrofit 1 interface, one method per
 * endpoint. Retrofit places each @Query value in the URL, each @Field value in a form-encoded
 * body, and each @Part value in a multipart section. Methods returning void take a Callback as
 * their last argument, so the call runs asynchronously and delivers either the parsed model or a
 * failure through that callback. The few methods with a return type (findDocoter, keshi, diqu,
 * sort) block the calling thread until the body is parsed and throw a RetrofitError on failure.
 * The endpoints are grouped by path prefix: drugs and cart (/kzdrugs), clinic visits and follow-up
 * (/kzclinic), doctors (/doctor), consultations (/kzask), and account and ads (/kzapi).
 */
package com.galbeza.strawberryser.interfaces;

import com.galbeza.strawberryser.doctor.model.DocoterPagerModel;
import com.galbeza.strawberryser.doctor.model.KeshiAndDiQuModel;
import com.galbeza.strawberryser.huanxinchat.model.TakeIdModel;
import com.galbeza.strawberryser.medicinal.MedicianalCategorysModel;
import com.galbeza.strawberryser.medicinal.MedicianalsModel;
import com.galbeza.strawberryser.medicinal.ShopCartResultModel;
import com.galbeza.strawberryser.medicinal.ShopMeModel;
import com.galbeza.strawberryser.menzhen.model.BaseCateModel;
import com.galbeza.strawberryser.menzhen.model.ChatMembers;
import com.galbeza.strawberryser.menzhen.model.HistoryModel;
import com.galbeza.strawberryser.menzhen.model.MenZhenDocDetailsModel;
import com.galbeza.strawberryser.menzhen.model.MenZhenDocModel;
import com.galbeza.strawberryser.menzhen.model.MneZhenOrderModel;
import com.galbeza.strawberryser.menzhen.model.PayZhuangTaiModel;
import com.galbeza.strawberryser.menzhen.model.PingLunListModel;
import com.galbeza.strawberryser.menzhen.model.PromoCodeResultModel;
import com.galbeza.strawberryser.menzhen.model.PromoCodesResult;
import com.galbeza.strawberryser.menzhen.model.SaveInfoBaseModel;
import com.galbeza.strawberryser.menzhen.model.StatusModel;
import com.galbeza.strawberryser.menzhen.model.UploadImageResultModel;
import com.galbeza.strawberryser.menzhen.model.XiangGuanMenZhenModel;
import com.galbeza.strawberryser.model.Ad;
import com.galbeza.strawberryser.model.Add;
import com.galbeza.strawberryser.model.AddFriend;
import com.galbeza.strawberryser.model.ArticleCateModel;
import com.galbeza.strawberryser.model.BaseModel;
import com.galbeza.strawberryser.model.CallAgainModel;
import com.galbeza.strawberryser.model.ChatRecordModel;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.ExpertsRecommendModel;
import com.galbeza.strawberryser.model.FinishOrderModel;
import com.galbeza.strawberryser.model.GetDateMOdel;
import com.galbeza.strawberryser.model.GetNewDataModel;
import com.galbeza.strawberryser.model.GraphicOrderModel;
import com.galbeza.strawberryser.model.HealthReadModel;
import com.galbeza.strawberryser.model.HomeTiShiModel;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.model.MenZhenListModel;
import com.galbeza.strawberryser.model.MsgModel;
import com.galbeza.strawberryser.model.NewPassWordModel;
import com.galbeza.strawberryser.model.RegisterModel;
import com.galbeza.strawberryser.model.SendCodeModel;
import com.galbeza.strawberryser.model.SendMsgModel;
import com.galbeza.strawberryser.model.SendTextModel;
import com.galbeza.strawberryser.model.TimeToChooseModel;
import com.galbeza.strawberryser.model.UserInfo;
import com.galbeza.strawberryser.more.bean.ChangePsd;
import com.galbeza.strawberryser.more.bean.Diqu;
import com.galbeza.strawberryser.more.model.MyNewsModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.problemlibrary.QuestionsModel;
import com.galbeza.strawberryser.service.model.NowServiceDate;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Retrofit builds the implementation at runtime, and every path here is relative to the endpoint
 * of the RestAdapter that creates it. Parameter order only matters for the callback, which
 * Retrofit requires to be the last argument of an asynchronous method.
 */
public interface KangZhiUserApi {
    /**
     * All four query values are Strings, so Retrofit 1 leaves out any that is null instead of
     * sending an empty parameter. The ActivityCallback type sits in the callback slot, so Retrofit
     * treats it as the Callback that receives the parsed MedicianalsModel.
     */
    @GET("/kzdrugs/index")
    void getMedicianal(@Query("uid") String uid, @Query("catid") String cateId, @Query("sort") String sort, @Query("page") String page, RetrofitUtils.ActivityCallback<MedicianalsModel> cb);

    /**
     * The drug id and num are sent exactly as given, with no client-side range or sign check. The
     * same GET endpoint is used whatever num holds, so the caller alone decides what quantity the
     * server receives.
     */
    @GET("/kzdrugs/shopCart")
    void addOrSubNumberShopCart(@Query("uid") String uid, @Query("drugsid") String drugsid, @Query("num") String num, Callback<ShopCartResultModel> cb);

    /**
     * Fetches the cart for one uid. With a null uid the parameter is omitted and the request goes
     * out with no query at all.
     */
    @GET("/kzdrugs/cartList")
    void getMedicianalShopCart(@Query("uid") String uid, RetrofitUtils.ActivityCallback<ShopMeModel> cb);

    /**
     * Uses the same response model as getMedicianalDescType below but a different path, and this
     * one is scoped to a uid.
     */
    @GET("/kzdrugs/drugs_cate")
    void medicnalCategory(@Query("uid") String uid, RetrofitUtils.ActivityCallback<MedicianalCategorysModel> cb);

    /**
     * Takes no parameters: the whole request is the path, and the result type is shared with
     * medicnalCategory.
     */
    @GET("/kzdrugs/sale_cate")
    void getMedicianalDescType(RetrofitUtils.ActivityCallback<MedicianalCategorysModel> cb);

    /**
     * Fetches the clinic list with no filtering or paging parameters, so the response carries
     * whatever the server returns in one call.
     */
    @GET("/kzclinic/cliniclist")
    void menzhenlist(Callback<MenZhenListModel> cb);

    /**
     * Details for one clinic; clinicId is the only input and goes out as a query parameter.
     */
    @GET("/kzclinic/clinicdetails")
    void xiangguanMneZhen(@Query("clinicId") String clinicId, Callback<XiangGuanMenZhenModel> cb);

    /**
     * Lists the doctors of one clinic, keyed by the same clinicId query name used by the other
     * /kzclinic GET calls.
     */
    @GET("/kzclinic/clinicdoctor")
    void menzhenDocList(@Query("clinicId") String clinicId, Callback<MenZhenDocModel> cb);

    /**
     * Needs both ids, because the doctor's details are requested in the context of a specific
     * clinic.
     */
    @GET("/kzclinic/doctorinfo")
    void menzhendocDetails(@Query("doctorId") String doctorId, @Query("clinicId") String clinicId, Callback<MenZhenDocDetailsModel> cb);

    /**
     * page is an int, so it is always sent, even as 0. The caller owns the paging, for example
     * page 1, then 2, and so on.
     */
    @GET("/kzclinic/cliniccomment")
    void pinlunlist(@Query("clinicId") String clinicId, @Query("page") int page, Callback<PingLunListModel> cb);

    /**
     * Same paging rule and same PingLunListModel result as the clinic comment list, but keyed by
     * doctorId instead of clinicId.
     */
    @GET("/kzclinic/doctorcomment")
    void docpinglunlist(@Query("doctorId") String doctorId, @Query("page") int page, Callback<PingLunListModel> cb);

    /**
     * Creates a clinic order with a plain GET. The price string comes from the client and is
     * passed through untouched as a query parameter.
     */
    @GET("/kzclinic/clinicorder")
    void generateOrder(@Query("clinicId") String clinicId,
                       @Query("doctorId") String doctorId,
                       @Query("uid") String uid,
                       @Query("price") String price,
                       Callback<MneZhenOrderModel> cb);

    /**
     * Checks a clinic and doctor pair. The reply uses the same PayZhuangTaiModel as payZhuangtai,
     * so callers read the same status shape from both.
     */
    @GET("/kzclinic/verifica")
    void verifica(@Query("clinicId") String clinicId,
                  @Query("doctorId") String doctorId,
                  Callback<PayZhuangTaiModel> cb);

    //app今日推荐专家
    @GET("/kzfound/todaydoc")
    void expts(@Query("day") int day, Callback<ExpertsRecommendModel> cb);

    /**
     * This call is synchronous, so it blocks until the server answers. On Android it must run off
     * the main thread, which rejects network I/O. page and limit are ints and are always sent, for
     * example page 2 with limit 10. Failures come back as a thrown RetrofitError, not through a
     * callback.
     */
    @GET("/doctor/index")
    DocoterPagerModel findDocoter(@Query("office") String office,
                                  @Query("reg") String reg,
                                  @Query("sort") String sort,
                                  @Query("page") int page,
                                  @Query("limit") int limit,
                                  @Query("newVersion") String newVersion);

    /**
     * This is the asynchronous form of keshi below: same path, same KeshiAndDiQuModel, with the
     * result delivered through the callback.
     */
    @GET("/doctor/officeList ")
    void dockeshi(Callback<KeshiAndDiQuModel> cb);

    /**
     * This is the blocking form of the office list, with the same threading and exception rules as
     * findDocoter.
     */
    @GET("/doctor/officeList ")
    KeshiAndDiQuModel keshi();

    /**
     * Blocking call that reuses KeshiAndDiQuModel for the region list, so the office and region
     * responses share one shape.
     */
    @GET("/doctor/regionList")
    KeshiAndDiQuModel diqu();

    //    app 医疗排序
    @GET("/doctor/sortList")
    KeshiAndDiQuModel sort();

    /**
     * The doctor id goes out under the key doctor_id, while codeInfo uses docid. Callers must keep
     * each key with its own endpoint.
     */
    @GET("/doctor/doctorinfo")
    void docotoeDetalis(@Query("doctor_id") String doctorId, @Query("page") int page, Callback<DocotorDetalisModel> cb);

    /**
     * Returns a UserInfo model for a doctor id sent as docid. The parsing is the same as for any
     * other UserInfo response.
     */
    @GET("/kzyisheng/doctorInfo")
    void codeInfo(@Query("docid") String docId, Callback<UserInfo> cb);

    //    首页专家问诊-->问症
    @FormUrlEncoded
    @POST("/kzask/askorder")
    void grapOrder(@Field("doctorId") String docyId,
                   @Field("userId") String userId,
                   @Field("price") String price,
                   @Field("order_type") String order_type,
                   @Field("doctor_name") String doctor_name,
                   Callback<GraphicOrderModel> callBack);

    //    首页专家问诊-->电话问诊
    @FormUrlEncoded
    @POST("/communication/Telephone")
    void phoneDocOrder(@Field("uid") String uid,
                       @Field("doctor_id") String docyId,
                       @Field("order_price") String orderprice,
                       @Field("doctor_name") String doctor_name,
                       @Field("order_type") String order_type,
                       @Field("yphone") String yphone,
                       @Field("type") int type,
                       @Field("userphone") String userphone,
                       @Field("appointment") String appointment,
                       @Field("whenlong") String whenlong,
                       @Field("username") String username,
                       @Field("price") String price,  //每次电话多少钱
                       Callback<GraphicOrderModel> callBack);

    //    首页专家问诊-->立即预约
    @FormUrlEncoded
    @POST("/kzask/addreg")
    void makeinfo(@Field("doctorId") String doctorId,
                  @Field("userId") String userId,
                  @Field("name") String name,
                  @Field("tele") String tele,
                  @Field("office_name") String office_name,
                  @Field("time") String time,
                  @Field("diqu_name") String diqu_name,
                  @Field("hospital") String hospital,
                  @Field("price") String price,
                  @Field("doctor_name") String doctor_name,
                  @Field("order_type") int order_type,
                  Callback<GraphicOrderModel> callBack);

    //  私人医生
    @FormUrlEncoded
    @POST("/kzask/privateDoctor")
    void privatedocOrder(@Field("doctorId") String doctorId,
                         @Field("userId") String userId,
                         @Field("name") String name,
                         @Field("tele") String tele,
                         @Field("end_time") String end_time,
                         @Field("price") double price,
                         @Field("order_type") int order_type,
                         @Field("doctor_name") String doctor_name,
                         @Field("days") int days,
                         Callback<GraphicOrderModel> callBack);


    //	检测医生是否被预约
    @FormUrlEncoded
    @POST("/kzask/isorder")
    void isOrder(@Field("doctorId") String docyId,
                 @Field("userId") String userId,
                 @Field("order_type") int order_type,
                 @Field("doctor_name") String doctor_name,
                 Callback<IsOrederModel> callBack);

    //    app专家问诊确认方式---时间选好点击确定时
    @GET("/kzask/selectTime")
    void timeTochoose(@Query("type") int type,
                      @Query("doctorId") String doctorId,
                      Callback<TimeToChooseModel> callBack);


    //1.首页

    @GET("/kzapi/homePage")
    void homeTishi(Callback<HomeTiShiModel> cb);

    /**
     * Looks up a TakeIdModel from an askid, the same askid key that chatmsglist sends.
     */
    @GET("/kzask/takeid")
    void takeid(@Query("askid") String askid, Callback<TakeIdModel> cb);

    //ad/start广告接口
    @GET("/kzapi/start")
    void add(@Query("from") int from, @Query("position") int position, Callback<Add> cb);

    /**
     * The fixed from=2 is written into the relative URL, so every call sends it as a query
     * parameter while position travels in the form body. This differs from ad() below, where the
     * caller supplies both from and position as queries.
     */
    @FormUrlEncoded
    @POST("/kzapi/ad?from=2")
    void getAdsDialog(@Field("position") String position, Callback<MyNewsModel> cb);

    //ad 广告接口 from position
    @GET("/kzapi/ad")
    void ad(@Query("from") int from, @Query("position") int position, Callback<Ad> cb);

    //2.登录
    @FormUrlEncoded
    @POST("/kzapi/login")
    void login(@Field("phone") String phone, @Field("password") String password, Callback<RegisterModel> callBack);

    /**
     * Only the phone number is posted. The code sent to it is checked elsewhere, not by this
     * method.
     */
    @FormUrlEncoded
    @POST("/kzapi/code")
    void sendcode(@Field("phone") String phone, Callback<SendCodeModel> callBack);

    /**
     * Registration posts the account as login_name, not phone, so callers must send the number
     * under that field name.
     */
    @FormUrlEncoded
    @POST("/kzapi/register")
    void register(@Field("login_name") String login_name, @Field("password") String password, @Field("from") String from, Callback<RegisterModel> callBack);

    /**
     * Posts a new password keyed only by phone. Nothing here carries the verification code, so any
     * check that a code was verified happens outside this call.
     */
    @FormUrlEncoded
    @POST("/kzapi/writePassword")
    void newPassword(@Field("phone") String phone, @Field("new_password") String new_password, Callback<NewPassWordModel> callBack);

    /**
     * Same request shape and SendCodeModel reply as sendcode, but posted to the reset path, which
     * keeps the two code flows apart on the server.
     */
    @FormUrlEncoded
    @POST("/kzapi/resetPassword")
    void passwordcode(@Field("phone") String phone, Callback<SendCodeModel> callBack);

    /**
     * Sends the app's version string. The reply is parsed into a raw BaseModel with no type
     * argument, so any payload inside it is untyped.
     */
    @GET("/kzapi/checkVersion")
    void updateApk(@Query("version") String version, Callback<BaseModel> callBack);

//    用户反馈

    @FormUrlEncoded
    @POST("/kzapi/opinion")
    void sendFeedBack(@Field("uid") String uid, @Field("content") String content, @Field("from") String from, Callback<BaseModel<MsgModel>> callBack);

    //4.环信聊天接口
    @GET("/kzask/asktalk")
    void chatmsglist(@Query("askid") String askid, @Query("type") String type, Callback<ChatRecordModel> cb);

    //5.专家问诊--发送消息
    @Multipart
    @POST("/kzask/index")
    void sendmsgtuwen(@Part("pic") TypedFile file, Callback<SendMsgModel> cb);

    //7.问答
    @GET("/kzask/asklib")
    void findQuestions(@Query("page") int page,
                       @Query("limit") int limit,
                       @Query("office") String office,
                       @Query("follow") String follow,
                       @Query("sort") String sort,
                       Callback<QuestionsModel> callBack
    );

    //8.问答----添加好友
    @GET("/kzwenzheng/addfriends")
    void addfriends(@Query("userid") String userid,
                    @Query("touid") String touid,
                    @Query("form") int form,
                    Callback<AddFriend> callBack);

    //9.专家问诊
    @GET("/kzask/mysever")
    void getTuWenZiXun(@Query("uid") String uid, @Query("type") String type, @Query("version") String version, RetrofitUtils.ActivityCallback<NowServiceDate> cb);

    /**
     * Uses the same path as the GET getTuWenZiXun above, but posts uid and version as form fields
     * and sends no type. It delivers through a plain Callback rather than an ActivityCallback.
     */
    @FormUrlEncoded
    @POST("/kzask/mysever")
    void getMyNowService(@Field("uid") String uid, @Field("version") String version, Callback<NowServiceDate> cb);


    /**
     * type and from are ints and are always posted. images is a single string field, so several
     * images must already be joined into one value by the caller. A null orderid or title is
     * dropped from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/kzask/question")
    void sentextAsk(@Field("doctorId") String doctorId,
                    @Field("userId") String userId,
                    @Field("type") int type,
                    @Field("title") String title,
                    @Field("images") String images,
                    @Field("orderid") String orderid,
                    @Field("from") int from,
                    Callback<SendTextModel> cb);

    /**
     * 续单接口
     *
     * @param orderId 服务id
     */
    @FormUrlEncoded
    @POST("/kzask/freeContinue?")
    void setXuDanInterface(@Field("id") String orderId, Callback<BaseModel> callBack);

    //修改密码的
    @FormUrlEncoded
    @POST("/kzapi/updatePassword")
    void changePwd(@Field("uid") String uid, @Field("old_password") String old_password, @Field("new_password") String new_password, Callback<ChangePsd> callBack);


    //获取地址
    @GET("/kzapi/regionList")
    void getDiqu(Callback<Diqu> cb);

    //完成订单
    @GET("/kzask/finishorder")
    void finishOrder(@Query("orderid") String orderid, Callback<FinishOrderModel> callBack);

    //检查是否还能打电话
    @GET("/kzask/judgePhone")
    void judgePhone(@Query("orderid") String orderid, Callback<CallAgainModel> callBack);

    //获取归属地
    @GET("/kzask/telphone")
    void getDate(@Query("id") String id, Callback<GetDateMOdel> callBack);
    //新的里面获取归属地
    @GET("/kzask/register")
    void getNewData(@Query("id") String id, Callback<GetNewDataModel> callBack);

    //12.养生阅读
    //阅读分类
    @GET("/kzread/readcate")
    void readcate(Callback<ArticleCateModel> cb);

    //阅读文章列表
    @GET("/kzread/readlist")
    void readcateList(@Query("category_id") String cateId, @Query("page") int page, Callback<HealthReadModel> cb);

    //阅读首页
    @GET("/kzread/index")
    void read(Callback<HealthReadModel> cb);


    /**
     * 获取优惠卷参加活动列表
     *
     * @param uid
     * @param clinicId
     */
    @FormUrlEncoded
    @POST("/kzclinic/get_user_code_lists_anzhuo")
    void getPromoCodeListData(@Field("uid") String uid, @Field("clinic_id") String clinicId, Callback<PromoCodesResult> cb);

    /**
     * 获取诊疗记录
     *
     * @param uid           用户id
     * @param clinicId      复诊id
     * @param doctorId      首诊医生
     * @param clinicOrderSn 就诊id
     * @param page          页数
     * @param limit         每页多少条数据
     */
    @FormUrlEncoded
    @POST("/kzclinic/treat_record")
    void getTreatmentHistoryData(@Field("uid") String uid,
                                 @Field("clinic_id") String clinicId,
                                 @Field("doctor_id") String doctorId,
                                 @Field("clinic_order_sn") String clinicOrderSn,
                                 @Field("page") String page,
                                 @Field("limit") String limit,
                                 Callback<HistoryModel> cb);

    /**
     * 保存患者基本信息接口
     *
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("/kzclinic/save_patient")
    void saveSuffererBaseInfo(@FieldMap Map<String, String> params, Callback<SaveInfoBaseModel> cb);

    /**
     * 上传患者图片接口
     *
     * @param uId           用户id
     * @param dirName       图片所属于的名字
     * @param clinicOrderSn 就诊编号
     * @param img           图片
     */
    @Multipart
    @POST("/kzclinic/up_pic")
    void uploadImage(@Part("uid") String uId,
                     @Part("clinic_id") String clinicId,
                     @Part("dir") String dirName,
                     @Part("clinic_order_sn") String clinicOrderSn,
                     @Part("pic") TypedFile img, Callback<UploadImageResultModel> cb);

    /**
     * 编辑/更新病症接口
     *
     * @param uId             用户id
     * @param clinicId        复诊id
     * @param doctorId        医生id
     * @param clinicOrderSn   就诊编号
     * @param symptomToday    症状描述
     * @param bruisesImgNames 病症图片存储name
     * @param cb              回调
     */
    @FormUrlEncoded
    @POST("/kzclinic/illness_status")
    void saveUpdateDisease(@Field("uid") String uId,
                           @Field("clinic_id") String clinicId,
                           @Field("doctor_id") String doctorId,
                           @Field("clinic_order_sn") String clinicOrderSn,
                           @Field("symptom_today") String symptomToday,
                           @Field("bruise_pics") String bruisesImgNames,
                           Callback<BaseModel> cb);

    /**
     * 获取病症描述中，病症和持续时间的列表数据
     *
     * @param cb 回调
     */
    @GET("/kzclinic/symtom_time")
    void getDiseseTimeList(Callback<BaseCateModel> cb);

    /**
     * 使用优惠卷接口
     *
     * @param uId      用户id
     * @param clinicId 复诊id
     * @param code     优惠卷号
     * @param cb       回调接口
     */
    @FormUrlEncoded
    @POST("/kzclinic/chk_coupon")
    void usePromoCode(@Field("uid") String uId, @Field("clinic_id") String clinicId,
                      @Field("doctor_id") String doctorId, @Field("code") String code, Callback<PromoCodeResultModel> cb);

    /**
     * 获取使用优惠码后的价格
     *
     * @param orderSn      order_sn	是	string	订单号
     * @param couponCode   coupon_code	是	string	优惠码
     */
    @GET("/kzclinic/getyhprice")
    void getyhprice( @Query("coupon_code") String couponCode,
                            @Query("order_sn") String orderSn,
                      Callback<MneZhenOrderModel> cb);

    /**
     * 支付完成最终状态
     * order_sn	是	string	订单号
     * coupon_code	是	string	优惠码
     *
     * @param orderSn    订单
     * @param couponCode 使用的优惠卷码
     * @param cb         回调接口
     */
    @GET("/kzclinic/pay_coupon")
    void payZhuangtai(@Query("coupon_code") String couponCode, @Query("order_sn") String orderSn, Callback<PayZhuangTaiModel> cb);


    /**
     * 评价已经复诊的
     *
     * @param uId           用户id
     * @param clinicId      复诊id
     * @param docId         医生id
     * @param clinicOrderSn 就诊id
     * @param comments      评价内容
     * @param starNum       星星数量
     */
    @FormUrlEncoded
    @POST("/kzclinic/doctor_cmt")
    void setCommentDoctor(@Field("uid") String uId, @Field("clinic_id") String clinicId,
                          @Field("doctor_id") String docId, @Field("clinic_order_sn") String clinicOrderSn,
                          @Field("comments") String comments, @Field("star_num") String starNum, Callback<StatusModel> cb);

    /**
     * 获取群组参考人员
     *
     * @param clinicOrderSn 就诊编号
     * @param cb            回调
     */
    @FormUrlEncoded
    @POST("/kzclinic/get_chat_members")
    void getChatMebers(@Field("clinic_order_sn") String clinicOrderSn, Callback<ChatMembers> cb);

    /**
     * 设置评论状态，以后不再弹评论框
     *
     * @param clinicOrderSn 就诊编号
     * @param cb            回调接口
     */
    @FormUrlEncoded
    @POST("/kzclinic/clinic_popup")
    void setCommentDialogNotShow(@Field("clinic_order_sn") String clinicOrderSn, Callback<StatusModel> cb);


}
