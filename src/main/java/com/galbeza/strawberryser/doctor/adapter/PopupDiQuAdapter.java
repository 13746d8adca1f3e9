package com.galbeza.strawberryser.doctor.adapter;

import android.content.Context;

import com.galbeza.strawberryser.model.BaseCateModel;

import java.util.List;

/**
 * Rows of the doctor list's region popup: region names, the chosen one highlighted, shown the
 * same way as the other filter popups.
 */
public class PopupDiQuAdapter extends PopupAdapter {

	/**
	 * Same as PopupAdapter. The chosen region is highlighted through setSelectedView.
	 */
	public PopupDiQuAdapter(Context context, List<BaseCateModel> regions) {
		super(context, regions);
	}
}
