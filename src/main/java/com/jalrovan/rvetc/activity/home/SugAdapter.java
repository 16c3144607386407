/*
 * Fills a list with search suggestions, binding each SugData's name and district into a reused or
 * newly inflated sug_item row.
 */
package com.jalrovan.rvetc.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovan.rvetc.R;

import java.util.List;

/**
 * 搜索提示列表的adapter
 */
public class SugAdapter extends BaseAdapter {

	private Context context;
	private List<SugData> suglist;

	public SugAdapter(Context context, List<SugData> suglist) {
		this.context = context;
		this.suglist = suglist;
	}

	@Override
	public int getCount() {
		return suglist.size();
	}

	@Override
	public Object getItem(int position) {
		return suglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id changes when the list above it changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView saves inflation while scrolling. Both text fields are set on every
		// call, so a recycled row never keeps the previous item's text.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.sug_item, parent, false);
		SugData data = suglist.get(position);
		((TextView) view.findViewById(R.id.sug_name)).setText(data.getSugName());
		((TextView) view.findViewById(R.id.sug_district)).setText(data.getSugDistrict());
		return view;
	}
}
