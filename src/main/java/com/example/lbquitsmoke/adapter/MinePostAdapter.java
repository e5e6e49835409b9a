/*
 * Turns a list of TopicBean posts into rows showing title, creation time, comment count and praise
 * count. The row layout is inflated only when no recycled view is given, its four text views are
 * cached in a ViewHolder kept as the view's tag, and each getView call rebinds them from the bean
 * at that position. bindData swaps the list reference without refreshing the list view.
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

public class MinePostAdapter extends BaseAdapter {

	Context context;
	private ArrayList<TopicBean> list = null;
	

	public void bindData(ArrayList<TopicBean> list) {
		this.list = list;
	}

	public MinePostAdapter(Context context, ArrayList<TopicBean> list) {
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
		// A holder is allocated on each call, but for a recycled view the one stored in its tag is
		// used instead.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_post_item, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_createTime= (TextView) convertView.findViewById(R.id.tv_createTime);
			viewHolder.tv_commentNum= (TextView) convertView.findViewById(R.id.tv_commentNum);
			viewHolder.tv_praiseNum= (TextView) convertView.findViewById(R.id.tv_praiseNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TopicBean topicBean = list.get(position);
		viewHolder.tv_title.setText(topicBean.title);
		// Concatenation turns the counts into Strings, so setText takes the text overload.
		viewHolder.tv_praiseNum.setText(topicBean.praiseNum+"");
		viewHolder.tv_commentNum.setText(topicBean.commentNum+"");
		viewHolder.tv_createTime.setText(topicBean.createTime);
		
		return convertView;
	}


	private static class ViewHolder {
		public TextView tv_title;
		public TextView tv_createTime;
		public TextView tv_commentNum;
		public TextView tv_praiseNum;
	}

}
