/*
 * A single-wheel picker with a title in a full-screen popup, built from a list of BaseCateModel
 * entries. Names and ids are copied into two parallel arrays and the wheel shows the names. Each
 * wheel change updates the selected name and id, which the OK button passes to the callback after
 * dismissing the popup.
 */
package com.galbeza.strawberryser.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.menzhen.model.BaseCateModel;
import com.google.gson.Gson;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChoiceWheelPop extends PopupWindow implements OnWheelChangedListener {
	private WheelView mViewProvince;
	private TextView okText;
	private Context context;
	protected String[] mProvinceDatas;
	protected String[] mProvinceDatasId;
	protected String mCurrentProviceName;
	private String mCurrentProviceId;
	private OnClickCallBack callback;
	Gson gson = new Gson();
	private List<BaseCateModel> baseCateModel;
	private TextView titleTv;
	private String title;

	public ChoiceWheelPop(Context mContext, List<BaseCateModel> baseCateModel,String title) {
		context = mContext;
		this.baseCateModel = baseCateModel;
		this.title = title;
		
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_pop_choice, null);
		okText = (TextView) view.findViewById(R.id.ok_text);
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		titleTv = (TextView) view.findViewById(R.id.pop_title_text);
		titleTv.setText(title);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		mProvinceDatas = new String[baseCateModel.size()];
		mProvinceDatasId = new String[baseCateModel.size()];
		// Index i of both arrays refers to the same entry; for example, entry 3's name and id both
		// land at index 3.
		for (int i = 0; i < mProvinceDatas.length; i++) {
			mProvinceDatas[i] = baseCateModel.get(i).getName();
			mProvinceDatasId[i] = baseCateModel.get(i).getId();
		}
		// The list must hold at least one entry, because the first name and id are read as the
		// default selection.
		mCurrentProviceName = mProvinceDatas[0];
		mCurrentProviceId = mProvinceDatasId[0];

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(5);
		mViewProvince.addChangingListener(this);
 
		okText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				// Passes the id and name chosen last, or the first entry's if the wheel was never
				// turned. setCallBack must be called before OK is tapped.
				callback.setAddress(mCurrentProviceId, mCurrentProviceName);
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			// The index is read from the wheel instead of newValue, and the name and id at that
			// index are then picked.
			int pCurrent = mViewProvince.getCurrentItem();
			mCurrentProviceName = mProvinceDatas[pCurrent];
			mCurrentProviceId = mProvinceDatasId[pCurrent];
		} 
	}

	public void setCallBack(OnClickCallBack onClickCallBack) {
		callback = onClickCallBack;
	}

	public interface OnClickCallBack {
		void setAddress(String id, String name);
	}

}
