/*
 * Feeds a grid with one thumbnail cell per URL in the list. For each visible cell the grid gets
 * either a recycled view or a newly inflated gridview_item. That cell's image child is then handed
 * to the shared ImageLoader with the URL at that position.
 */
package com.example.Gride.LookImgs.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.lbquitsmoke.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 帖子图片网格的适配器：每格显示一张缩略图
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> urls;

	public ImageGridAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, so its image has to be set again on every call, as
		// the next line does.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
		}
		ImageLoader.getInstance().displayImage(urls.get(position), (ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
