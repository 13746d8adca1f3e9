/*
 * Confirms a completed private-doctor booking by showing the doctor, the fee and the validity
 * period taken from the launching Intent. onCreate saves orderid and calls initData, which fills
 * views that initView looks up, so those views must be assigned first. The buy button carries the
 * doctor and order details into GraphicContentActivity with zixunType 2. The title back controls
 * and the hardware back key both open MySericeActivity with subtabIndex 0 and close this screen.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrivateDoctorAppointmentSuccess extends BaseActivity implements View.OnClickListener{
	private TextView title_return;
	private TextView title_name;
	private ImageView title_imageView1;
	private Button btn_immed_buy;
	private String id;
	private String headimg;
	private String name;
	private String hangyezhicheng;
	private String yname;
	private String office_name;
	private String orderid;
	private String price;
	private CircleImageView private_doctor_datails_imag;
	private TextView private_doctor_name;
	private TextView private_doctor_zhiwu;
	private TextView private_doctor_mony_tiaoshu;
	private TextView make_doc_success;
	private TextView make_an_time;
	private View crown_imag;
	/**
	 * Validity period in days, read from the "days" extra; it is 0 when the extra is absent.
	 */
	private int days;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// orderid is read here rather than in initData and is used only when opening the
		// consultation screen.
		orderid = getIntent().getStringExtra("orderid");
		initData();
		
		
	}
	private void initData() {
		id = getIntent().getStringExtra("id");
		headimg =  getIntent().getStringExtra("headimg");
		 name =  getIntent().getStringExtra("name");
		 hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");
		 yname = getIntent().getStringExtra("yname");
		 office_name = getIntent().getStringExtra("office_name");
		price = getIntent().getStringExtra("price");
		days = getIntent().getIntExtra("days", 0);
		 ImageLoader.getInstance().displayImage(headimg, private_doctor_datails_imag, DisplayOptions.getOption());
		 private_doctor_name.setText(name);
		 private_doctor_zhiwu.setText(hangyezhicheng);
		 // Same free test as the booking page: "0", the free label, or any price starting with "0"
		 // shows the free label. Otherwise the price is shown per month.
		 if(price.equals("0")||price.equals("免费咨询")||price.startsWith("0")){
				
				private_doctor_mony_tiaoshu.setText("免费咨询");
			}else{
				private_doctor_mony_tiaoshu.setText(price+"元/月");
			}
		 // Only 7, 30, 90, 180 and 360 map to a validity text. Any other value, including the
		 // default 0, leaves make_an_time untouched.
		 if(days==7){
			 make_an_time.setText("7天内有效");
		 }else if(days==30){
			 make_an_time.setText("一个月内有效");
		 }else if(days==90){
			 make_an_time.setText("3个月内有效");
		 }else if(days==180){
			 make_an_time.setText("6个月内有效");
		 }else if(days==360){
			 make_an_time.setText("12个月内有效");
		 }
		 // The doctor's name is embedded in the success message.
		 make_doc_success.setText("您已成功预约"+name+"医生为您的私人医生,现在可以咨询啦！");
	}
 

	@Override
	protected void initView() {
		setContentView(R.layout.activity_make_success);
		title_imageView1=
				(ImageView) findViewById(R.id.title_imageView1);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("私人医生");
		title_return=(TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		crown_imag  = findViewById(R.id.crown_imag); 
		// The crown icon is made visible on this screen.
		crown_imag.setVisibility(View.VISIBLE);
		btn_immed_buy=(Button) findViewById(R.id.btn_immed_buy);
		btn_immed_buy.setOnClickListener(this);
		private_doctor_datails_imag = (CircleImageView) findViewById(R.id.private_doctor_datails_imag);
		
		private_doctor_name = (TextView) findViewById(R.id.private_doctor_name);
		private_doctor_zhiwu = (TextView) findViewById(R.id.private_doctor_zhiwu);
		private_doctor_mony_tiaoshu = (TextView) findViewById(R.id.private_doctor_mony_tiaoshu);
		make_doc_success = (TextView) findViewById(R.id.make_doc_success);
		make_an_time = (TextView) findViewById(R.id.make_an_time);
		title_return.setOnClickListener(this);
		title_imageView1.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_immed_buy:
			//直接点击图文咨询到图文详情页面
			Intent make_intent=new Intent(this,GraphicContentActivity.class);
			make_intent.putExtra("id", id);
			make_intent.putExtra("name", name);
			make_intent.putExtra("hangyezhicheng", hangyezhicheng);
			make_intent.putExtra("headimg", headimg);
			make_intent.putExtra("yname", yname);
			make_intent.putExtra("office_name", office_name);
			make_intent.putExtra("price", price);
			make_intent.putExtra("shengname", getIntent().getStringExtra("shengname"));
			make_intent.putExtra("cityname", getIntent().getStringExtra("cityname"));
			make_intent.putExtra("id",getIntent().getStringExtra("id"));
			make_intent.putExtra("hospital_address", getIntent().getStringExtra("hospital_address"));
			make_intent.putExtra("yphone", getIntent().getStringExtra("yphone"));
			// zixunType is fixed at 2 here, whereas PicturesShowActivity forwards whatever
			// zixunType it received.
			make_intent.putExtra("zixunType", 2);
			make_intent.putExtra("ordersn", getIntent().getStringExtra("ordersn"));
			make_intent.putExtra("doctor_id", getIntent().getStringExtra("doctor_id"));
			// orderid comes from the field saved in onCreate, not from a fresh Intent read.
			make_intent.putExtra("orderid",orderid);
			startActivity(make_intent);
			break;
		case R.id.title_imageView1:
		case R.id.title_return:
			//跳转到我的服务
			Intent mysecintent=new Intent(this,MySericeActivity.class);
			// After finish, control falls through into default, which only breaks.
			mysecintent.putExtra("subtabIndex", 0);
			startActivity(mysecintent);
			finish();
		default:
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the title controls instead of returning to the
		// previous screen, and returning true consumes the event. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mysecintent=new Intent(this,MySericeActivity.class);
			mysecintent.putExtra("subtabIndex", 0);
			startActivity(mysecintent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
