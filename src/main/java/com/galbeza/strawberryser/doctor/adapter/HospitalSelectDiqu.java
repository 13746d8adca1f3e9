package com.galbeza.strawberryser.doctor.adapter;

import android.app.Activity;

import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.doctor.model.FilterDiqu;

import java.util.List;

/**
 * Rows of the region picker in the hospital list: like the doctor list's, but the highlighted
 * region is the one chosen in the hospital list (BaseApplication.hospitalDiqu).
 */
public class HospitalSelectDiqu extends SelectDiqu {

	public HospitalSelectDiqu(Activity activity, List<FilterDiqu> regions) {
		super(activity, regions);
	}

	@Override
	protected FilterDiqu chosen() {
		return BaseApplication.hospitalDiqu;
	}
}
