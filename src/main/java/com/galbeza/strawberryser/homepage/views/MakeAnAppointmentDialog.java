/*
 * Shows a full-screen dialog with one doctor's details and, when the pay button is tapped, starts
 * MakeAnAppointDetailsActivity with those details as Intent extras. The two-argument constructor
 * inflates the layout, finds the views and wires the close handlers. setView must then be given a
 * DocotorDetalisModel before the button is tapped, because the pay listener reads the stored
 * model. The dialog closes on the close image, on qcode_layout, on back, on an outside touch, and
 * after it launches the activity.
 */
package com.galbeza.strawberryser.homepage.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.MakeAnAppointDetailsActivity;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预约挂号 弹出页面
 */
public class MakeAnAppointmentDialog extends Dialog {
	private Window window = null;
	private TextView nameTx,priceTx, zhuzhiTx, hosptTx, text1, text2;
	private ImageView headImg ,close_image;
	private  Button payBtn;
	/**
	 * Set only by the two-argument constructor; the pay listener uses it to start the activity.
	 */
	private Context context;

	private DocotorDetalisModel detalis;
	public MakeAnAppointmentDialog(Context context) {
		super(context);
	}

	/**
	 * All view lookups come after setContentView, since findViewById searches the layout that call
	 * inflates.
	 */
	public MakeAnAppointmentDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_makeanappointment_details);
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
		// Sizing the window to FILL_PARENT in both directions makes the dialog cover the screen
		// instead of wrapping its content.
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



	/**
	 * Keeps the model for the pay listener and copies its fields into the views. Adding "" turns a
	 * null field into the text "null" rather than passing null to setText; the price gets no such
	 * guard.
	 */
	public void setView(DocotorDetalisModel detalis){
		this.detalis = detalis;
		priceTx.setText(detalis.data.price.type_4.price);
		nameTx.setText(detalis.data.docinfo.name+"");
		zhuzhiTx.setText(detalis.data.docinfo.hangyezhicheng+"");
		hosptTx.setText(detalis.data.docinfo.yname+"");

		ImageLoader.getInstance().displayImage(detalis.data.docinfo.headimg,headImg, DisplayOptions.getOption());
	}




	/**
	 * Field initializers run right after super(...) and before the rest of the constructor, so
	 * this listener is already non-null when the constructor attaches it to payBtn.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pay_btn:
					// Each extra goes under a fixed string key, and the price comes from type_4.
					Intent inte = new Intent(context, MakeAnAppointDetailsActivity.class);

					inte.putExtra("name",detalis.data.docinfo.name);
					inte.putExtra("hangyezhicheng",detalis.data.docinfo.hangyezhicheng);
					inte.putExtra("headimg",detalis.data.docinfo.headimg);
					inte.putExtra("yname",detalis.data.docinfo.yname);
					inte.putExtra("office_name",detalis.data.docinfo.office_name);
					inte.putExtra("price",detalis.data.price.type_4.price);
					inte.putExtra("shengname",detalis.data.docinfo.shengname);
					inte.putExtra("cityname",detalis.data.docinfo.cityname);
					inte.putExtra("id",detalis.data.docinfo.id);
					inte.putExtra("hospital_address",detalis.data.docinfo.hospital_address);
					context.startActivity(inte);
					// Dismissing after startActivity keeps the dialog from staying over the new
					// screen.
					dismiss();
					break;
			}

		}
	};

}
