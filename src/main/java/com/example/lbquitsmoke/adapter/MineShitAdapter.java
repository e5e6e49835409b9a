/*
 * Feeds a ListView from the caller's list of TopicBean, one row per topic with its title and
 * creation time. The adapter keeps a reference to that list, not a copy, so rows show whatever the
 * list holds when the view next asks. Each row is inflated once, and its two TextViews are kept in
 * a ViewHolder stored as the row's tag for reuse.
 */
package com.example.lbquitsmoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.net.msg.user.bean.TopicBean;

import java.util.ArrayList;

/**
 * 我的吐槽：每行显示话题标题和发表时间
 */
public class MineShitAdapter extends BaseAdapter {

	Context context;
	private ArrayList<TopicBean> list = null;

	/**
	 * Only swaps the list; the caller must still call notifyDataSetChanged before the ListView
	 * redraws.
	 */
	public void bindData(ArrayList<TopicBean> list) {
		this.list = list;
	}

	public MineShitAdapter(Context context, ArrayList<TopicBean> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_shit_item, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TopicBean topicBean = list.get(position);
		viewHolder.tv_title.setText(topicBean.title);
		viewHolder.tv_createTime.setText(topicBean.createTime);
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_title;
		public TextView tv_createTime;
	}

}
