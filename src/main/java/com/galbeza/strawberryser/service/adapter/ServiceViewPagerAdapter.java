package com.galbeza.strawberryser.service.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galbeza.strawberryser.doctor.adapter.DoctorViewPagerAdapter;

import java.util.List;

/**
 * Pages of the service tab (FragmentPage3): current services, my doctors and service history, one
 * fragment per page in list order. The paging is the doctor tab's, so it only names it here.
 */
public class ServiceViewPagerAdapter extends DoctorViewPagerAdapter {

	/**
	 * Takes the fragments in page order; all paging behaviour is the superclass's.
	 */
	public ServiceViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
