/*
 * Shows a full-screen dialog with a two-column GridView, a confirm button and a hidden close
 * button. The constructor inflates dialog_choicetime, wires the listeners, and lets the dialog be
 * cancelled by touching outside, by the back key or by tapping qcode_layout. setView must be
 * called afterwards to size the grid from the screen density. Confirm dismisses the dialog only
 * when dateTime is set; otherwise it shows a centred toast.
 */
package com.galbeza.strawberryser.menzhen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;

public class ChoiceTimeDialog extends Dialog {
	private Context context;
	// 关闭按钮
	private ImageView close_image;
	private TextView confirm;
	// 显示日期的控件
	private GridView gridView1;
	private Window window = null;
	String timessss;

	DateTime dateTime;
	// 自定义回调函数
	OnDailogDateClickListener onDailogDateClickListener;

	/**
	 * context must be an Activity, because setView casts it to read the display metrics.
	 */
	public ChoiceTimeDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.dialog_choicetime);
		close_image = (ImageView) findViewById(R.id.close_image);
		// The close image is hidden, so the dialog closes through confirm, qcode_layout, a touch
		// outside or the back key.
		close_image.setVisibility(View.GONE);
		close_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirm = (TextView) findViewById(R.id.confirm);

		confirm.setOnClickListener(onClickListener);

		// 获取控件
		gridView1 = (GridView) findViewById(R.id.gridview);

		window = getWindow();
		// The window fills the screen in both directions, and the slide animation comes from
		// myDialogAnim.
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 设置动画
		window.setWindowAnimations(R.style.myDialogAnim);

		findViewById(R.id.qcode_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

					}
				});
		// 点击对话框外部可取消
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}

	/**
	 * This is a field initializer, so it already exists when the constructor body attaches it to
	 * confirm.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.confirm:
				// dateTime holds the selection; while it is null the dialog stays open and only
				// the toast appears.
				if (dateTime == null) {
					Toast toast = Toast.makeText(context, "请选择日期",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else{
					dismiss();
				}

			}

		}
	};

	/**
	 * The times argument is stored in timessss. Example on a density 2.0 screen: itemWidth is 140
	 * px, the spacing is 20 px, and gridviewWidth is 70*2*2+20 = 300 px, so two 140 px columns fit
	 * with 20 px to spare. Zero horizontal spacing and NO_STRETCH keep each column at exactly
	 * itemWidth.
	 */
	public void setView(String times) {
		timessss = times;
		int gridviewWidth;

		// 获取屏幕dpi信息
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float density = dm.density;

		// 单元格宽度值
		int itemWidth = (int) (70 * density);
		// gridview布局用的水平空白
		int horizontalSpaceWidth = (int) (10 * density);
		// gridview总列数
		int allColumnCount = 2;
		// gridview总宽度值
		gridviewWidth = (int) (70 * allColumnCount * density) + horizontalSpaceWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView1.setLayoutParams(params);
		// 保证gridview的每个item在当前屏幕内显示
		gridView1.setColumnWidth(itemWidth);
		gridView1.setHorizontalSpacing(0);
		gridView1.setStretchMode(GridView.NO_STRETCH);
		gridView1.setNumColumns(allColumnCount);
	}

	// 定义选中日期回调接口
	public interface OnDailogDateClickListener {
		// 传递选中的时间
		void onDailogTime(String time);
	}

	public OnDailogDateClickListener getOnDailogDateClickListener() {
		return onDailogDateClickListener;
	}

	/**
	 * Replaces any earlier listener.
	 */
	public void setOnDailogDateClickListener(
			OnDailogDateClickListener onDailogDateClickListener) {
		this.onDailogDateClickListener = onDailogDateClickListener;
	}

	/**
	 * A non-static inner class that holds the selected date as text.
	 */
	public class DateTime {
		private String dateTime;

		public String getDateTime() {
			return dateTime;
		}

		public void setDateTime(String dateTime) {
			this.dateTime = dateTime;
		}
	}
}
