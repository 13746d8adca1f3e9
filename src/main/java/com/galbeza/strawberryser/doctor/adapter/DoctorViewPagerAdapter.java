package com.galbeza.strawberryser.doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the doctor tab: one fragment per page (find a doctor, find a hospital), in list order.
 */
public class DoctorViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public DoctorViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// The fragment at that index of the given list. The pager shows the pages in list order.
		return list.get(position);
	}

	@Override
	public int getCount() {
		// A null list reads as no pages, but getItem needs a non-null list.
		return list == null ? 0 : list.size();
	}
}
