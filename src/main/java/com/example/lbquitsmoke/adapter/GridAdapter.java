/*
 * Shows one text cell per string, reusing recycled cells and resetting their text each time.
 */
package com.example.lbquitsmoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lbquitsmoke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业列表的格子：每格一个职业名称
 */
public class GridAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty, so the grid shows no cells until data is bound.
	 */
	private List<String> list = new ArrayList<String>();

	public GridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to show the
	 * new list.
	 */
	public void bindData(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_position, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_position_item)).setText(list.get(position));
		return convertView;
	}
}
