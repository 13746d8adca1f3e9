/*
 * Shows a full-screen dialog with a doctor's details and the type_2 price. When the pay button is
 * tapped, it asks the server for that doctor's times before starting PhoneZiXunDoctorActivity.
 * setView must run before the button is tapped, because immedBuy reads the stored model. On a
 * response with status 10000, the times and the doctor fields go out as Intent extras and the
 * dialog dismisses. On any other status or a failure, only the progress dialog closes and this
 * dialog stays open.
 */
package com.galbeza.strawberryser.homepage.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.PhoneZiXunDoctorActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.TimeToChooseModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 电话咨询 弹出页面
 */
public class PhoneDetailsDialog extends Dialog {
	private Window window = null;
	private TextView nameTx,priceTx, zhuzhiTx, hosptTx, text1, text2;
	private ImageView headImg ,close_image;
	private  Button payBtn;
	private Context context;

	private DocotorDetalisModel detalis;
	public PhoneDetailsDialog(Context context) {
		super(context);
	}

	/**
	 * Builds the whole dialog. The view lookups follow setContentView, and the window is sized to
	 * fill the screen.
	 */
	public PhoneDetailsDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_phone_details);
		priceTx = (TextView) findViewById(R.id.price_tx);
		nameTx = (TextView) findViewById(R.id.garphic_zixun_name);
		zhuzhiTx = (TextView) findViewById(R.id.garphic_zixun_zhiwu);
		hosptTx = (TextView) findViewById(R.id.garphic_zixun_hospt);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		headImg = (ImageView) findViewById(R.id.dactor_page_touxaing);
		close_image = (ImageView) findViewById(R.id.close_image);
		close_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(onClickListener);
		window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		window.setWindowAnimations(R.style.myDialogAnim);
		findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					dismiss();
			}
		});
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}



	public void setView(DocotorDetalisModel detalis){
		this.detalis = detalis;
		// The price counts as free when it equals "免费咨询" or starts with "0". For example "0.00"
		// shows the free label, while "50" shows the buy label and the raw "50".
		if(detalis.data.price.type_2.price.equals("免费咨询") || detalis.data.price.type_2.price.equals("0")|| detalis.data.price.type_2.price.startsWith("0")){
			payBtn.setText("立即咨询");
			priceTx.setText("免费咨询");
		}else{
			payBtn.setText("立即购买");
			priceTx.setText(detalis.data.price.type_2.price);
		}
		nameTx.setText(detalis.data.docinfo.name+"");
		zhuzhiTx.setText(detalis.data.docinfo.hangyezhicheng+"");
		hosptTx.setText(detalis.data.docinfo.yname+"");
		// moren_icon_doctor is passed through DisplayOptions, so this image display gets its own
		// drawable option rather than the shared default.
		ImageLoader.getInstance().displayImage(detalis.data.docinfo.headimg,headImg,DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
	}




	/**
	 * Set up as a field initializer, so it exists before the constructor gives it to payBtn.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pay_btn:
					immedBuy();
					break;
			}

		}
	};


	private void immedBuy(){
	// The progress dialog opens before the request and is closed on failure and on success,
	// whatever the status.
	final ProgressDialog dialog = ProgressDialogUtils.showDialog(context,"正在努力加载,请稍后...");

		// The request sends the fixed argument 2 and the doctor id. The callback is given the
		// context cast to Activity, so a context that is not an Activity throws ClassCastException
		// here.
		RetrofitUtils.createApi(KangZhiUserApi.class)
				.timeTochoose(2,detalis.data.docinfo.id,new RetrofitUtils.ActivityCallback<TimeToChooseModel>((Activity)context) {
			@Override
			public void success(TimeToChooseModel timeToChoose, Response response) {
				// Only status 10000 moves on to the next screen; any other status just closes the
				// progress dialog.
				if(timeToChoose.status == 10000){
					String times = timeToChoose.data.time;
					// TextUtils.isEmpty is true for both null and "", and either case is replaced
					// by a fixed default string. The next screen therefore always gets a non-empty
					// times value.
					if(TextUtils.isEmpty(times)){
						times="11111111111111111111111111111111111";
                    }
					ProgressDialogUtils.Close(dialog);
					// The Intent is built with the callback's getActivity() but started through
					// the dialog's own context.
					Intent in = new Intent(getActivity(), PhoneZiXunDoctorActivity.class);
					in.putExtra("times",times);
					in.putExtra("name",detalis.data.docinfo.name);
					in.putExtra("hangyezhicheng",detalis.data.docinfo.hangyezhicheng);
					in.putExtra("headimg",detalis.data.docinfo.headimg);
					in.putExtra("yname",detalis.data.docinfo.yname);
					in.putExtra("office_name",detalis.data.docinfo.office_name);
					// This is the raw type_2 price, even when setView showed the free label
					// instead.
					in.putExtra("price",detalis.data.price.type_2.price);
					in.putExtra("shengname",detalis.data.docinfo.shengname);
					in.putExtra("cityname",detalis.data.docinfo.cityname);
					in.putExtra("id",detalis.data.docinfo.id);
					in.putExtra("hospital_address",detalis.data.docinfo.hospital_address);
					// The doctor's mobile field is passed under the key "yphone", an extra the
					// appointment dialog does not send.
					in.putExtra("yphone",detalis.data.docinfo.mobile);
					context.startActivity(in);
					dismiss();
				}else{
					ProgressDialogUtils.Close(dialog);
				}

			}

			@Override
			public void failure(RetrofitError error) {
				// The base callback's failure handling runs first, then the progress dialog is
				// closed so it does not stay on screen after an error.
				super.failure(error);
				ProgressDialogUtils.Close(dialog);
			}
		});
	}

}
