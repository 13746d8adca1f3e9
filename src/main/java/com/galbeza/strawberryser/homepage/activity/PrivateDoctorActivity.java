/*
 * Shows a doctor's private-doctor offer built from values in the launching Intent, and forwards
 * them to the consultation details screen when the buy button is pressed. initView inflates the
 * layout, finds the views and fills the fixed title and terms text. initData then copies the
 * Intent extras into fields and writes them into those views. The price decides both the button
 * label and the fee line. onClick reuses the stored fields and copies further extras straight from
 * the Intent into the next screen's Intent.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrivateDoctorActivity extends BaseActivity implements View.OnClickListener{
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
	//已用过的人数
	private int ans_sum;
	
	private String price;
	private ImageView crown_imag;
	private CircleImageView dactor_page_touxaing;
	private TextView garphic_zixun_name;
	private TextView garphic_zixun_zhiwu;
	private TextView garphic_zixun_hospt;
	private TextView garphic_zixun_bingzhong;
	private TextView private_doc_number;
	private TextView zixun_tiaoshu_mony;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData writes into views that initView looks up, so those view fields must already be
		// assigned when this call runs.
		initData();
		
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_private_doctor);
		
		title_imageView1=
				(ImageView) findViewById(R.id.title_imageView1);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("私人医生");
		title_return=(TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		btn_immed_buy=(Button) findViewById(R.id.btn_immed_buy);
		dactor_page_touxaing=(CircleImageView) findViewById(R.id.dactor_page_touxaing);
		garphic_zixun_name = (TextView) findViewById(R.id.garphic_zixun_name);
		garphic_zixun_zhiwu = (TextView) findViewById(R.id.garphic_zixun_zhiwu);
		garphic_zixun_hospt = (TextView) findViewById(R.id.garphic_zixun_hospt);
		garphic_zixun_bingzhong = (TextView) findViewById(R.id.garphic_zixun_bingzhong);
		private_doc_number = (TextView) findViewById(R.id.private_doc_number);
		zixun_tiaoshu_mony = (TextView) findViewById(R.id.zixun_tiaoshu_mony);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		// The back text, the title image and the buy button all route through onClick.
		title_return.setOnClickListener(this);
		title_imageView1.setOnClickListener(this);
		btn_immed_buy.setOnClickListener(this);
		text1.setText("1、您可以直接预约医生为您的私人医生（不包含电话、加号、视频等）,服务期限为30天，在服务期限内，图文咨询次数和时常不限。");
		text2.setText("2、提示：医生在24小时内如未及时回复您的问题，您本次咨询的费用将原路退回。");
		text3.setText("3、24小时后如遇到医生的服务问题需要退款，请及时拨打客服电话反馈：400-000-0000。");
	}
	private void initData(){
		id = getIntent().getStringExtra("id");
		headimg =  getIntent().getStringExtra("headimg");
		 name =  getIntent().getStringExtra("name");
		 hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");
		 yname = getIntent().getStringExtra("yname");
		 office_name = getIntent().getStringExtra("office_name");
		 ans_sum = getIntent().getIntExtra("use_sum", 0);
		 price = getIntent().getStringExtra("price");
		 // A price of "0", the free-consultation label, or anything starting with "0" (for example
		 // "0.00") counts as free: the button offers to consult and the fee line shows the free
		 // label. Any other price, for example "50", makes the button offer to buy and shows 50
		 // per month; "10" is also paid, because only a leading zero matches.
		 if(price.equals("0")||price.equals("免费咨询")||price.startsWith("0")){
				btn_immed_buy.setText("立即咨询");
				zixun_tiaoshu_mony.setText("免费咨询");
				
			}else{
				btn_immed_buy.setText("立即购买");
				zixun_tiaoshu_mony.setText(price+"元/月");
			}
		 // headimg is passed to ImageLoader as a URI together with the shared display options.
		 ImageLoader.getInstance().displayImage(headimg, dactor_page_touxaing, DisplayOptions.getOption());
		 garphic_zixun_name.setText(name);
		 garphic_zixun_zhiwu.setText(hangyezhicheng);
		 garphic_zixun_hospt.setText(yname);
		 garphic_zixun_bingzhong.setText(office_name);
		 // The count is embedded in a sentence, so 12 becomes a line saying 12 people have used
		 // it.
		 private_doc_number.setText("已有"+ans_sum+"人用过");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title image and the back text share this case, and both just close the screen.
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		case R.id.btn_immed_buy:
			Intent zixuDetailsint =new Intent(this,PrivateDoctorZiXunDetailsActivity.class);
			zixuDetailsint.putExtra("id", id);
			zixuDetailsint.putExtra("name", name);
			zixuDetailsint.putExtra("hangyezhicheng", hangyezhicheng);
			zixuDetailsint.putExtra("headimg", headimg);
			zixuDetailsint.putExtra("yname", yname);
			zixuDetailsint.putExtra("office_name", office_name);
			zixuDetailsint.putExtra("price", price);
			zixuDetailsint.putExtra("shengname", getIntent().getStringExtra("shengname"));
			zixuDetailsint.putExtra("cityname", getIntent().getStringExtra("cityname"));
			// This second put of "id" replaces the first. It holds the same value, because the id
			// field was read from this same extra.
			zixuDetailsint.putExtra("id", getIntent().getStringExtra("id"));
			zixuDetailsint.putExtra("hospital_address", getIntent().getStringExtra("hospital_address"));
			zixuDetailsint.putExtra("yphone", getIntent().getStringExtra("yphone"));
			zixuDetailsint.putExtra("ordersn", getIntent().getStringExtra("ordersn"));
			zixuDetailsint.putExtra("hid", getIntent().getStringExtra("hid"));
			zixuDetailsint.putExtra("doctor_id", getIntent().getStringExtra("doctor_id"));
			// This screen is not finished, so going back from the details screen returns here.
			startActivity(zixuDetailsint);
			break;

		default:
			break;
		}
		
	}
}
