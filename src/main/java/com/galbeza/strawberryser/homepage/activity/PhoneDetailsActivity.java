/*
 * Shows a doctor's phone-consultation details, taken from the launching Intent's extras, and lets
 * the user go on to booking. initView binds the layout's views and sets the fixed service notes,
 * then initData copies the extras into fields and fills those views. Pressing the buy button asks
 * the server for the doctor's time slots behind a progress dialog. On a success status it passes
 * the stored fields, some further extras and the slots to PhoneZiXunDoctorActivity. The back text
 * and the title image both just finish the screen.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.TimeToChooseModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhoneDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_imageView1;
	private String name;
	private String hangyezhicheng;
	private String headimg;
	private String yname;
	private TextView title_name;
	private TextView title_return;
	private Button btn_immed_buy;
	private ImageView phon_zixun_imag;
	private TextView tv;
	private CircleImageView dactor_page_touxaing;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private String office_name;
	private String ans_sum;
	private TextView garphic_zixun_name;
	private TextView garphic_zixun_zhiwu;
	private TextView garphic_zixun_hospt;
	private TextView ask_user_number;
	private TextView garphic_zixun_bingzhong;
	private String id;
	private TextView zixun_tiaoshu_mony;
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData writes into views such as btn_immed_buy, so it needs initView to have bound
		// them first, or those calls would hit null fields.
		initData();

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_graphic_details);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("电话咨询");
		title_return = (TextView) findViewById(R.id.title_return);
		tv = (TextView) findViewById(R.id.tv);
		title_return.setText("返回");
		tv.setText("电话咨询");
		btn_immed_buy = (Button) findViewById(R.id.btn_immed_buy);
		phon_zixun_imag = (ImageView) findViewById(R.id.phon_zixun_imag);
		phon_zixun_imag.setBackgroundResource(R.drawable.phon_zixun_icon);
		dactor_page_touxaing = (CircleImageView) findViewById(R.id.dactor_page_touxaing);
		garphic_zixun_name = (TextView) findViewById(R.id.garphic_zixun_name);
		garphic_zixun_zhiwu = (TextView) findViewById(R.id.garphic_zixun_zhiwu);
		garphic_zixun_hospt = (TextView) findViewById(R.id.garphic_zixun_hospt);
		garphic_zixun_bingzhong = (TextView) findViewById(R.id.garphic_zixun_bingzhong);
		ask_user_number = (TextView) findViewById(R.id.ask_user_number);
		zixun_tiaoshu_mony = (TextView) findViewById(R.id.zixun_tiaoshu_mony);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);

		title_return.setOnClickListener(this);
		title_imageView1.setOnClickListener(this);
		btn_immed_buy.setOnClickListener(this);
		text1.setText("1、电话咨询是草莓医生为用户提供的可直接与医生通话咨询的服务，通话时长10分钟起，具体通话时间以下单时预约的时间为准。");
		text2.setText("2、您可以放心购买通话时间，号码为 400-000-0000。");
		text3.setText("3、提示：医生如在通话、有事无法接听电话或者遇到其他通信原因无法接通，请再次进入拨打，详细请咨询：400-000-0000。");
	}

	private void initData() {
		id = getIntent().getStringExtra("id");
		headimg = getIntent().getStringExtra("headimg");
		name = getIntent().getStringExtra("name");
		hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");
		yname = getIntent().getStringExtra("yname");
		office_name = getIntent().getStringExtra("office_name");
		// The user count comes from the extra named use_sum and appears below as the number of
		// people who have used the service.
		ans_sum = getIntent().getStringExtra("use_sum");
		price = getIntent().getStringExtra("price");
		// A price that starts with 0 counts as free: "0" or "0.00" shows 立即咨询 and 免费咨询, while "50"
		// shows 立即购买 and the raw price. The price extra must be non-null, or equals throws before
		// any view is filled.
		if (price.equals("免费咨询") || price.equals("0") || price.startsWith("0")) {
			btn_immed_buy.setText("立即咨询");
			zixun_tiaoshu_mony.setText("免费咨询");
		} else {
			btn_immed_buy.setText("立即购买");
			zixun_tiaoshu_mony.setText(price);
		}
		ImageLoader.getInstance().displayImage(headimg, dactor_page_touxaing, DisplayOptions.getOption());
		garphic_zixun_name.setText(name);
		garphic_zixun_zhiwu.setText(hangyezhicheng);
		garphic_zixun_hospt.setText(yname);
		garphic_zixun_bingzhong.setText(office_name);
		// With a use_sum of 5 this reads 已有5人用过.
		ask_user_number.setText("已有" + ans_sum + "人用过");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1:
			finish();
			break;
		case R.id.title_return:
			finish();
			break;
		case R.id.btn_immed_buy:
			immedBuy();
			break;
		default:
			break;
		}
	}

	private void immedBuy() {
		// The dialog is closed in both the success and failure callbacks, so it goes away however
		// the request ends.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(PhoneDetailsActivity.this, "正在努力加载,请稍后...");

		// The slot request is sent with the fixed argument 2 and the doctor id. The callback is
		// built with this activity.
		RetrofitUtils.createApi(KangZhiUserApi.class).timeTochoose(2, id, new RetrofitUtils.ActivityCallback<TimeToChooseModel>(this) {
			@Override
			public void success(TimeToChooseModel timeToChoose, Response arg1) {

				ProgressDialogUtils.Close(dialog);
				// Only status 10000 opens the booking screen. Any other status just closes the
				// dialog and leaves the user on this screen.
				if (timeToChoose.status == 10000) {
					String times = timeToChoose.data.time;
					// default time slots when the server returns none
					if (TextUtils.isEmpty(times)) {
						// A null or empty slot string is replaced with this fixed fallback, so the
						// next screen always gets a non-empty times extra.
						times = "11111111111111111111111111111111111";
					}
					Intent intent = new Intent(getActivity(), PhoneZiXunDoctorActivity.class);
					intent.putExtra("times", times);
					intent.putExtra("name", name);
					intent.putExtra("hangyezhicheng", hangyezhicheng);
					intent.putExtra("headimg", headimg);
					intent.putExtra("yname", yname);
					intent.putExtra("office_name", office_name);
					intent.putExtra("price", price);
					// These extras are not kept in fields, so they are read again from the
					// incoming Intent and passed on unchanged. The id is re-read the same way and
					// matches the id field.
					intent.putExtra("shengname", getIntent().getStringExtra("shengname"));
					intent.putExtra("cityname", getIntent().getStringExtra("cityname"));
					intent.putExtra("id", getIntent().getStringExtra("id"));
					intent.putExtra("hospital_address", getIntent().getStringExtra("hospital_address"));
					intent.putExtra("yphone", getIntent().getStringExtra("yphone"));
					startActivity(intent);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// The base callback handles the error first, then the dialog is closed.
				super.failure(error);
				ProgressDialogUtils.Close(dialog);
			}

		});
	}

}
