/*
 * Shows a two-tab page whose two child fragments sit in a MyViewPager and are switched by tapping
 * two header layouts. onCreateView inflates the layout, and initView binds the views, fills the
 * fragment list and attaches a DoctorViewPagerAdapter through the child fragment manager. It then
 * replays a click on the tab stored in currentItem, so the pager page, text colors and underline
 * match. onClick is the one place that changes page and styling and records the new index, and
 * because currentItem is static that choice is shared by every instance in the process.
 */
package com.galbeza.strawberryser.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MyViewPager;
import com.galbeza.strawberryser.doctor.FindDoctorFragment;
import com.galbeza.strawberryser.doctor.FindHospitalFragment;
import com.galbeza.strawberryser.doctor.adapter.DoctorViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPage2 extends Fragment implements View.OnClickListener{
	private Activity activity;
	private TextView title_name; //标题栏
	private RelativeLayout doctor_layout_1; //寻找医生
	private TextView tv_1;
	private RelativeLayout doctor_layout_2; //寻找医院
	private TextView tv_2;
	private View line_1;
	private View line_2;
	private MyViewPager viewPager ;
	private List<Fragment> list = new ArrayList<Fragment>(); //选项卡的集合
	/**
	 * Static, so the last chosen tab outlives this instance and any rebuilt view; it starts at 0,
	 * so the first display selects the first tab.
	 */
	private static int currentItem;//当前的选项位置
	private DoctorViewPagerAdapter mAdapter; //适配器
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
 		View view = inflater.inflate(R.layout.fragment_2, null);
		// Kept for onClick, which finishes the hosting activity when a title id is clicked.
		activity = getActivity();
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("医生");
		((TextView) view.findViewById(R.id.title_return)).setVisibility(View.GONE);
		doctor_layout_1 = (RelativeLayout) view.findViewById(R.id.doctor_layout_1);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		doctor_layout_2 = (RelativeLayout) view.findViewById(R.id.doctor_layout_2);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		line_1 = view.findViewById(R.id.line_1);
		line_2 = view.findViewById(R.id.line_2);
		viewPager = (MyViewPager) view.findViewById(R.id.viewpager);
		doctor_layout_1.setOnClickListener(this);
		doctor_layout_2.setOnClickListener(this);
		// The list is an instance field, so clearing it before refilling keeps it at exactly two
		// entries if onCreateView runs again on this same instance.
		list.clear();
		// List order sets pager positions: index 0 and index 1 must match the setCurrentItem(0)
		// and setCurrentItem(1) calls in onClick.
		list.add(FindDoctorFragment.getInstance());
		list.add(FindHospitalFragment.getInstance());
		// The child manager ties the page fragments to this fragment rather than to the activity.
		FragmentManager fm = getChildFragmentManager();
		mAdapter	= new DoctorViewPagerAdapter(fm, list);
		viewPager.setAdapter(mAdapter);	

		// Replaying the click reuses onClick's styling: with currentItem 1, doctor_layout_2 is
		// clicked, the pager goes to page 1, tv_2 turns purple and only line_2 shows. Any other
		// value matches no case and applies no styling.
		switch (currentItem) {
		case 0:
			doctor_layout_1.performClick();
			break;
		case 1:
			doctor_layout_2.performClick();
			break;
		}
	}

	/**
	 * 头部栏的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab case sets the page, colors its own text purple and the other gray, shows only
		// its own underline and stores its index in currentItem.
		switch (v.getId()) {
		// 返回键
		case R.id.title_return:
		case R.id.title_imageView1:
			activity.finish();
			break;
		case R.id.doctor_layout_1:
			viewPager.setCurrentItem(0);
			tv_1.setTextColor(getResources().getColor(R.color.purple));
			tv_2.setTextColor(getResources().getColor(R.color.gray_black));
			line_1.setVisibility(View.VISIBLE);
			line_2.setVisibility(View.GONE);
			currentItem = 0;
			break;
		case R.id.doctor_layout_2:
			viewPager.setCurrentItem(1);
			tv_1.setTextColor(getResources().getColor(R.color.gray_black));
			tv_2.setTextColor(getResources().getColor(R.color.purple));
			line_1.setVisibility(View.GONE);
			line_2.setVisibility(View.VISIBLE);
			currentItem = 1;
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		viewPager = null;
		super.onDestroy();
	}
	
}
