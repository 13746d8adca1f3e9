/*
 * Shows a three-tab page whose child fragments sit in a MyViewPager and are switched by three
 * header layouts, or from outside through showTab. onCreateView inflates the layout, and initView
 * binds the views, builds the three-entry list, attaches a ServiceViewPagerAdapter through the
 * child fragment manager and keeps all pages loaded. It then replays a click on the tab held in
 * the static currentItem, which is shared by every instance in the process. Both the restore path
 * and showTab go through onClick, which alone sets the page and styling and records the index.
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
import com.galbeza.strawberryser.service.HistoryServiceFragment;
import com.galbeza.strawberryser.service.MyDoctorFragment;
import com.galbeza.strawberryser.service.NowServiceFragment;
import com.galbeza.strawberryser.service.adapter.ServiceViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPage3 extends Fragment implements View.OnClickListener {
	private Activity activity;
	private TextView title_name; // 标题栏
	private RelativeLayout layout_1;
	private TextView tv_1;
	private RelativeLayout layout_2;
	private TextView tv_2;
	private RelativeLayout layout_3;
	private TextView tv_3;
	private View line_1;
	private View line_2;
	private View line_3;
	private MyViewPager viewPager;
	private ServiceViewPagerAdapter mAdapter;
	private List<Fragment> list = new ArrayList<Fragment>(); // 选项卡的集合
	/**
	 * Static, so the chosen tab survives new instances and view rebuilds; starts at 0, the first
	 * tab.
	 */
	private static int currentItem;// 当前的选项位置

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_3, null);
		activity = getActivity();
		initView(view);
		return view;
	}

	private void initView(View view) {
		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("我的服务");
		((TextView) view.findViewById(R.id.title_return))
				.setVisibility(View.GONE);
		layout_1 = (RelativeLayout) view.findViewById(R.id.layout_1);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		layout_2 = (RelativeLayout) view.findViewById(R.id.layout_2);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		layout_3 = (RelativeLayout) view.findViewById(R.id.layout_3);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);
		line_1 = view.findViewById(R.id.line_1);
		line_2 = view.findViewById(R.id.line_2);
		line_3 = view.findViewById(R.id.line_3);
		viewPager = (MyViewPager) view.findViewById(R.id.viewpager);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		// Clearing first keeps the list at exactly three entries if initView runs again on this
		// instance.
		list.clear();
		// Index order 0, 1, 2 must match the setCurrentItem values in onClick and the layout order
		// in showTab's array.
		list.add(NowServiceFragment.getInstance());
		list.add(MyDoctorFragment.getInstance());
		list.add(HistoryServiceFragment.getInstance());
		FragmentManager fm = getChildFragmentManager();
		mAdapter = new ServiceViewPagerAdapter(fm, list);
		viewPager.setAdapter(mAdapter);
		// Pages within 3 of the current one are retained; with three pages the farthest is 2 away,
		// so after creation no page is torn down when switching tabs.
		viewPager.setOffscreenPageLimit(3); // 缓存Fragment的数量
		// Reapplies the remembered tab through performClick. For example, currentItem 2 clicks
		// layout_3, which selects page 2 and shows only line_3. A value outside 0 to 2 matches no
		// case and applies no styling.
		switch (currentItem) {
		case 0:
			layout_1.performClick();
			break;
		case 1:
			layout_2.performClick();
			break;
		case 2:
			layout_3.performClick();
			break;
		}
	}
	
	/**
	 * 切换选项卡的方法 0.现在服务   1.我的医生   2.历史服务
	 * @param position 选项卡标识
	 */
	public void showTab(int position){
		// The array index is the tab position, so 0 to 2 map to layout_1 through layout_3. Any
		// other position throws ArrayIndexOutOfBoundsException. Called before initView, the entry
		// is null and onClick fails on getId.
		View[] views={layout_1, layout_2, layout_3};
		onClick(views[position]);
	}

	/**
	 * 头部栏的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab case selects its page, colors its own text purple and the other two gray, shows
		// only its underline and saves its index in currentItem.
		switch (v.getId()) {
		// 返回键
		case R.id.title_return:
		case R.id.title_imageView1:
			activity.finish();
			break;
		case R.id.layout_1:
			viewPager.setCurrentItem(0);
			tv_1.setTextColor(getResources().getColor(R.color.purple));
			tv_2.setTextColor(getResources().getColor(R.color.gray_black));
			tv_3.setTextColor(getResources().getColor(R.color.gray_black));
			line_1.setVisibility(View.VISIBLE);
			line_2.setVisibility(View.GONE);
			line_3.setVisibility(View.GONE);
			currentItem = 0;
			break;
		case R.id.layout_2:
			viewPager.setCurrentItem(1);
			tv_1.setTextColor(getResources().getColor(R.color.gray_black));
			tv_2.setTextColor(getResources().getColor(R.color.purple));
			tv_3.setTextColor(getResources().getColor(R.color.gray_black));
			line_1.setVisibility(View.GONE);
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.GONE);
			currentItem = 1;
			break;
		case R.id.layout_3:
			viewPager.setCurrentItem(2);
			tv_1.setTextColor(getResources().getColor(R.color.gray_black));
			tv_2.setTextColor(getResources().getColor(R.color.gray_black));
			tv_3.setTextColor(getResources().getColor(R.color.purple));
			line_1.setVisibility(View.GONE);
			line_2.setVisibility(View.GONE);
			line_3.setVisibility(View.VISIBLE);
			currentItem = 2;
			break;
		}
	}

	@Override
	public void onDestroy() {
		viewPager = null;
		super.onDestroy();
	}
}
