/*
 * Shows one doctor's picture-and-text consultation offer from the extras of the launching Intent,
 * and on the buy button places an order through the Retrofit API. onCreate calls initData to fill
 * the views. A click on the buy button runs graphicOrder, which reads the user id from the default
 * SharedPreferences, checks the network, shows a progress dialog and calls grapOrder. On status
 * 10000 the callback forwards the doctor details and the new order ids to the consultation screen
 * if the price is free, or to the payment screen if it is not. The doctor fields set in initData
 * are shared with that callback.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.GraphicOrderModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.client.Response;

/**
 * 
 * 描述：图文详情页
 */
public class GraphicDetailsActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG ="GraphicDetailsActivity";
	/**
	 * Sent to the next screen as the "zixunType" or "payType" extra.
	 */
	protected static final int TUWEN_ZIXUN = 1;
	private ImageView title_imageView1,phon_zixun_imag;
	private TextView title_name,title_return,text1,text2;
	private Button btn_immed_buy;
	/**
	 * Filled once from the launching Intent in initData and reused by the order callback to fill
	 * the next screen's Intent.
	 */
	private String id,headimg,name,hangyezhicheng,yname,office_name,price;
	private int ans_sum;
	private CircleImageView dactor_page_touxaing;
	private TextView garphic_zixun_name,garphic_zixun_zhiwu,garphic_zixun_hospt,garphic_zixun_bingzhong;
	private TextView ask_user_number,zixun_tiaoshu_mony;
	@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData writes into btn_immed_buy and the other views, so these must already be bound
		// by initView when super.onCreate returns.
		initData();
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_graphic_details);
		title_imageView1=(ImageView) findViewById(R.id.title_imageView1);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("图文咨询");
		title_return=(TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		btn_immed_buy=(Button) findViewById(R.id.btn_immed_buy);
		//图文咨询里面的详情页
		dactor_page_touxaing=(CircleImageView) findViewById(R.id.dactor_page_touxaing);
		garphic_zixun_name=(TextView) findViewById(R.id.garphic_zixun_name);
		garphic_zixun_zhiwu=(TextView) findViewById(R.id.garphic_zixun_zhiwu);
		garphic_zixun_hospt=(TextView) findViewById(R.id.garphic_zixun_hospt);
		garphic_zixun_bingzhong=(TextView) findViewById(R.id.garphic_zixun_bingzhong);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		ask_user_number=(TextView) findViewById(R.id.ask_user_number);
		zixun_tiaoshu_mony=(TextView) findViewById(R.id.zixun_tiaoshu_mony);
		phon_zixun_imag=(ImageView) findViewById(R.id.phon_zixun_imag);
		phon_zixun_imag.setBackgroundResource(R.drawable.garphic_shulaing_icon);
		title_return.setOnClickListener(this);
		title_imageView1.setOnClickListener(this);
		btn_immed_buy.setOnClickListener(this);
		text1.setText("1.图文咨询每次可以向医生咨询20条信息，每次咨询期限为24小时,"
				+ " 请尽可能地说清病情及状况并上传清晰患处照片。");
		text2.setText("2.提示：医生在24小时内未能及时回复您的问题，您本次咨询的费用将原路退回。"
				+ "详情请咨询：400-000-0000.");
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A missing string extra comes back null and is shown as such.
		id = getIntent().getStringExtra("id");
		headimg = getIntent().getStringExtra("headimg");
		name = getIntent().getStringExtra("name");
		hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");
		yname = getIntent().getStringExtra("yname");
		office_name = getIntent().getStringExtra("office_name");
		// The count is read under the key "use_sum" and is 0 when that extra is absent.
		ans_sum = getIntent().getIntExtra("use_sum", 0);
		price = getIntent().getStringExtra("price");
		// Only the exact string "0" counts as free: "0.00" would show "0.00元/20条" and the buy
		// label.
		if (price.equals("0")) {
			btn_immed_buy.setText("立即咨询");
			zixun_tiaoshu_mony.setText("免费咨询");
		} else {
			btn_immed_buy.setText("立即购买");
			zixun_tiaoshu_mony.setText(price+"元/20条");
		}
		ImageLoader.getInstance().displayImage(headimg, dactor_page_touxaing, DisplayOptions.getOption());
		garphic_zixun_name.setText(name);
		garphic_zixun_zhiwu.setText(hangyezhicheng);
		garphic_zixun_hospt.setText(yname);
		garphic_zixun_bingzhong.setText(office_name);
		// For example, 35 users gives "已有35人用过".
		ask_user_number.setText("已有" + ans_sum + "人用过");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title icon and the return text both close the screen.
		case R.id.title_imageView1:
		case R.id.title_return:// 返回
			this.finish();
			break;
		case R.id.btn_immed_buy:
			graphicOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order parameters, copied in graphicOrder just before each request.
	 */
	private String doctorId,userId,order_type,doctor_name;

	/**
	 * 图文订单
	 */
	private void graphicOrder() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.doctorId = id;
		// Empty string when no uid is stored, and the request is still sent with it.
		this.userId = sharedPreferences.getString("preference_key_user_uid","");
		// With no price extra, the click does nothing.
		if (this.price != null) {
			this.order_type = "1";
			this.doctor_name = name;
			// Without a connection only the network dialog appears and no order is sent.
			if (!IsHaveNetWork.isNetworkConnected(this)) {
				this.showNetworkDialog();
			} else {
				// Declared final so the anonymous callback can close it.
				final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
				RetrofitUtils.
				createApi(KangZhiUserApi.class).
				grapOrder(this.doctorId, userId, this.price,
						this.order_type, this.doctor_name,
						new RetrofitUtils.ActivityCallback<GraphicOrderModel>(this) {
							@Override
							public void success(GraphicOrderModel graporder, Response response) {
								// The dialog is closed before the status check, so it goes away on
								// both the success and the error status.
								ProgressDialogUtils.Close(dialog);
								// 10000 is the success status; any other status shows the server's
								// data.msg as a toast.
								if(graporder.status==10000){
									// Same free test as in initData; it picks the consultation
									// screen over the payment screen.
									if (GraphicDetailsActivity.this.price.equals("0")) {
										Intent intent = new Intent(
												GraphicDetailsActivity.this,
												GraphicContentActivity.class);
										intent.putExtra("zixunType",TUWEN_ZIXUN);
										intent.putExtra("name", name);
										intent.putExtra("hangyezhicheng", hangyezhicheng);
										intent.putExtra("headimg", headimg);
										intent.putExtra("yname", yname);
										intent.putExtra("office_name", office_name);
										intent.putExtra("price", GraphicDetailsActivity.this.price);
										// These extras are not kept in fields; they are read again
										// from the launching Intent and passed through unchanged.
										intent.putExtra("shengname", GraphicDetailsActivity.this
														.getIntent().getStringExtra("shengname"));
										intent.putExtra("cityname",GraphicDetailsActivity.this
														.getIntent().getStringExtra("cityname"));
										intent.putExtra("id", GraphicDetailsActivity.this
														.getIntent().getStringExtra("id"));
										intent.putExtra("hospital_address",GraphicDetailsActivity.this
														.getIntent().getStringExtra("hospital_address"));
										intent.putExtra("yphone",GraphicDetailsActivity.this
														.getIntent().getStringExtra("yphone"));
										// The order number and id from the response tell the next
										// screen which order was created.
										intent.putExtra("ordersn",graporder.data.order_sn);
										intent.putExtra("orderid",graporder.data.orderid);
										intent.putExtra("hid", GraphicDetailsActivity.this.getIntent().getStringExtra("hid"));
										
										intent.putExtra("doctor_id", GraphicDetailsActivity.this.getIntent().getStringExtra("doctor_id"));
										GraphicDetailsActivity.this.startActivity(intent);
									} else {
										// Paid case: the same doctor details go to the payment
										// screen, tagged through "payType".
										Intent intent = new Intent(GraphicDetailsActivity.this, MethodOfPaymentActivity.class);
										intent.putExtra("payType", TUWEN_ZIXUN);
										intent.putExtra("name", name);
										intent.putExtra("hangyezhicheng", hangyezhicheng);
										intent.putExtra("headimg", headimg);
										intent.putExtra("yname", yname);
										intent.putExtra("office_name", office_name);
										intent.putExtra("price", price);
										intent.putExtra("shengname", getIntent().getStringExtra("shengname"));
										intent.putExtra("cityname",getIntent().getStringExtra("cityname"));
										intent.putExtra("id", getIntent().getStringExtra("id"));
										intent.putExtra("hospital_address",getIntent().getStringExtra("hospital_address"));
										intent.putExtra("yphone",getIntent().getStringExtra("yphone"));
										intent.putExtra("order_sn",graporder);
										intent.putExtra("orderid",graporder.data.orderid);
										intent.putExtra("hid", getIntent().getStringExtra("hid"));
										intent.putExtra("doctor_id", getIntent().getStringExtra("doctor_id"));
										GraphicDetailsActivity.this.startActivity(intent);
									}
								}else{
									GraphicDetailsActivity.this.showToast(graporder.data.msg);
								}
							}
						});
			}
		}
	}
}
