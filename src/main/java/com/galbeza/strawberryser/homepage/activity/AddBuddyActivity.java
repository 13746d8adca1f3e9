/*
 * Looks up a friend by account id, either typed in or read from a QR code, and opens
 * FirstInpuiryActivity with the result. The typed route goes through the yes button. The scan
 * route starts MipcaActivityCapture for a result, and onActivityResult passes its "result" extra
 * on. Both routes end in obtainInfo, which shows a progress dialog, calls codeInfo, and on status
 * 10000 forwards the returned UserInfo as the "info" extra. Any request failure shows a
 * friend-not-found toast instead.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.UserInfo;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.zxing.decoding.MipcaActivityCapture;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddBuddyActivity extends BaseActivity implements View.OnClickListener {
	
	protected static final String TAG = "AddBuddyActivity";
	
	private ImageView title_imageView1;
	private TextView title_name;
	private TextView title_return;
	private ImageView two_dimension_xiao;
	private ImageView iv;
	private ImageView add_buddy_ficking_img1;
	private ImageView add_buddy_yaoqing_image;
	private LinearLayout rl_add_buddy_ficking;
	private LinearLayout rl_add_buddy_ficking_yaoqing;
	
	private EditText edt_yisheng_id;
	private Button yes_button;
	private TextView wenzhen_my_id;
	private String userid;
	
	private String userName;
	private String username;
	private String zhanghao;
	private String use_myPersona;
	SharedPreferences preferences;
	SharedPreferences zhagdhf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activty_add_buddy);
		
		
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);
		
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("添加朋友");
		title_return = (TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		title_return.setOnClickListener(this);
		
		wenzhen_my_id = (TextView) findViewById(R.id.wenzhen_my_id);
		wenzhen_my_id.setText("我的ID：" + userId );
		
		yes_button = (Button) findViewById(R.id.yes_button);
		yes_button.setOnClickListener(this);
		//二维码扫码
		add_buddy_ficking_img1 = (ImageView) findViewById(R.id.add_buddy_ficking_img3);
		add_buddy_ficking_img1.setOnClickListener(this);
		
		edt_yisheng_id = (EditText) findViewById(R.id.edt_yisheng_id);
		
		rl_add_buddy_ficking = (LinearLayout) findViewById(R.id.rl_add_buddy_ficking);
		rl_add_buddy_ficking.setOnClickListener(this);
		
	}
	 /**
	  * This request code ties the scanner launch in onClick to its handling in onActivityResult.
	  */
	 private  static final  int SCANNIN_GREQUEST_CODE = 1;
	 
	private UserInfo info;
	
	private void obtainInfo(String docid) {
		// The dialog is closed in both success and failure, so it cannot stay open after the call
		// completes.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(AddBuddyActivity.this, "正在加载信息,请稍等...");
		RetrofitUtils.createApi(KangZhiUserApi.class).codeInfo(docid, new RetrofitUtils.ActivityCallback<UserInfo>(this) {
			
			@Override
			public void success(UserInfo info, Response arg1) {
				ProgressDialogUtils.Close(dialog);
				Log.i(TAG, "Response" + arg1);
				// A status other than 10000 only closes the dialog, with no message to the user.
				if (10000 == info.status) {
					AddBuddyActivity.this.info = info;
					Intent data = new Intent(AddBuddyActivity.this, FirstInpuiryActivity.class);
					// putExtra accepts the UserInfo object directly, so UserInfo must be
					// Serializable or Parcelable.
					data.putExtra("info", info);
					startActivity(data);
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				ProgressDialogUtils.Close(dialog);
				// Every RetrofitError, network or HTTP, is shown with the same friend-not-found
				// toast.
				AddBuddyActivity.this.showToast("好友不存在");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_imageView1:
		case R.id.title_return:
			this.finish();
			break;
		case R.id.yes_button:
			// TextUtils.isEmpty rejects only an empty field; any other text, spaces included, is
			// sent exactly as typed.
			String docid = edt_yisheng_id.getText().toString();
			if (TextUtils.isEmpty(docid)) {
				Toast.makeText(getApplicationContext(), "请输入好友账号", Toast.LENGTH_SHORT).show();
			}else {
				obtainInfo(docid);
			}
			break;
		case R.id.rl_add_buddy_ficking:
			//二维码扫码
			Intent intent = new Intent(); 
            intent.setClass(AddBuddyActivity.this, MipcaActivityCapture.class); 
            // If the scanner is already in the task, CLEAR_TOP removes the activities above it
            // instead of adding a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		default:
			break;

		}

	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				// Extras are read only on RESULT_OK, so a cancelled scan, whose data may be null,
				// is ignored.
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					 //显示扫描到的内容
					String touid = bundle.getString("result"); 
					obtainInfo(touid);
				}
				break;
			default:
				break;
			}
	    }
	
}
