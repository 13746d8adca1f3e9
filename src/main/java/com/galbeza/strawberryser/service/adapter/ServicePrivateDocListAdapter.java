package com.galbeza.strawberryser.service.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Hospital rows of the private-doctor and registration lists (PrivateDocAdvisoryActivity,
 * YuYueRegisteredActivity): the same "img" / "title" / "info" maps and rows as the phone list.
 */
public class ServicePrivateDocListAdapter extends ServiceTelListAdapter {

	/**
	 * Count, ids and rows all come from ServiceTelListAdapter; only the type differs.
	 */
	public ServicePrivateDocListAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}
}
