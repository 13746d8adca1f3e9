/*
 * Lists the encyclopedia's category groups, recycling each row with a ViewHodler that holds its
 * title and grid. On every bind the row's grid gets a new ChildAdapter over that group's children
 * and a click listener that captures the group. A tapped cell's position therefore indexes the
 * same child list the grid shows.
 */
package com.galbeza.strawberryser.baike;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.baike.model.ParentEntity;

import java.util.List;

/**
 * The encyclopedia's category list: each row is a group's name over a grid of its diseases; a
 * tapped disease opens its entry (BaikeDetailActivity, by the "name" extra).
 */
public class AdapterCateParent extends BaseAdapter {

	private Activity context;
	private List<ParentEntity> list;

	public AdapterCateParent(Activity context, List<ParentEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check; the list only calls this for positions below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			// Inflated without a parent, so the row layout's root layout params are not applied.
			convertView = View.inflate(context, R.layout.item_baike_parent, null);
			hodler = new ViewHodler();
			hodler.nameTv = (TextView) convertView.findViewById(R.id.name_text);
			hodler.gridView = (MyGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final ParentEntity entity = list.get(position);
		hodler.nameTv.setText(entity.getName());
		// A new adapter on each bind makes a recycled row show its current group, not the group it
		// held before.
		hodler.gridView.setAdapter(new ChildAdapter(entity.getChild()));
		// The listener is replaced on each bind as well, so the captured entity always matches the
		// row's current group.
		hodler.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, BaikeDetailActivity.class);
				// This position is the grid cell's, shadowing the row position, and matches
				// ChildAdapter's index into the same child list.
				intent.putExtra("name", entity.getChild().get(position).getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHodler {
		TextView nameTv;
		MyGridView gridView;
	}

	/**
	 * The diseases of one group, one name per cell.
	 */
	class ChildAdapter extends BaseAdapter {
		private List<ParentEntity.ChildEntity> children;

		ChildAdapter(List<ParentEntity.ChildEntity> children) {
			this.children = children;
		}

		@Override
		public int getCount() {
			// A group with null children shows an empty grid, so no cell can be tapped.
			return children == null ? 0 : children.size();
		}

		@Override
		public Object getItem(int position) {
			return children.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled without a holder, so the text view is looked up on each bind.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_baike_child, null);
			}
			TextView nameTv = (TextView) convertView.findViewById(R.id.baike_btn);
			nameTv.setText(children.get(position).getName());
			return convertView;
		}
	}
}
