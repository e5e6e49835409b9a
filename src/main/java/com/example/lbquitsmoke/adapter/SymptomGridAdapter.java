/*
 * Feeds a GridView from two parallel arrays set by bindData: cell i shows icon[i] and name[i].
 * Both arrays start empty, so the grid has no cells before binding. The cell count follows name,
 * so icon must be at least as long as name.
 */
package com.example.lbquitsmoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lbquitsmoke.R;

/**
 * 症状格子：每格一个图标和名称，两个数组按下标配对
 */
public class SymptomGridAdapter extends BaseAdapter {
	Context context;
	private String[] name = new String[0];
	private Integer[] icon = new Integer[0];

	public SymptomGridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The arrays are kept by reference; call notifyDataSetChanged afterwards to redraw.
	 */
	public void bindData(String[] name, Integer[] icon) {
		this.name = name;
		this.icon = icon;
	}

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the layout's own size
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_symptom, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.img_symptom)).setImageResource(icon[position]);
		((TextView) convertView.findViewById(R.id.tv_position_item)).setText(name[position]);
		return convertView;
	}
}
