/*
 * Lists replies to the user's own posts and comments, one TopicBean per row, with the reply text,
 * the replier's nickname and grade, the topic title, a reply-type label, an unread marker and a
 * circular avatar. Child views are looked up once per inflated row and cached in a ViewHolder on
 * the view's tag, then rebound on each getView call. bindData replaces the list reference, and the
 * caller refreshes the view.
 */
package com.example.lbquitsmoke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.image.utils.CircularImage;
import com.example.lbquitsmoke.net.msg.user.bean.TopicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MineReplyAdapter extends BaseAdapter {
	
	Context context;
	private ArrayList<TopicBean> list = null;
	

	public void bindData(ArrayList<TopicBean> list) {
		this.list = list;
	}

	public MineReplyAdapter(Context context, ArrayList<TopicBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_reply_item, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_nickName= (TextView) convertView.findViewById(R.id.tv_nickName);
			viewHolder.tv_replyContent_type= (TextView) convertView.findViewById(R.id.tv_replyContent_type);
			viewHolder.tv_replyContent= (TextView) convertView.findViewById(R.id.tv_replyContent);
			viewHolder.tv_notLookNum= (TextView) convertView.findViewById(R.id.tv_notLookNum);
			viewHolder.tv_grade= (TextView) convertView.findViewById(R.id.tv_grade);
			viewHolder.tv_grade_name= (TextView) convertView.findViewById(R.id.tv_grade_name);
			viewHolder.img_photoImage=(CircularImage) convertView.findViewById(R.id.img_photoImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TopicBean topicBean = list.get(position);
		// The view named tv_title receives replyContent, while tv_replyContent below receives the
		// title.
		viewHolder.tv_title.setText(topicBean.replyContent);
		viewHolder.tv_nickName.setText(topicBean.nickName);
		viewHolder.tv_replyContent.setText(topicBean.title);
		// The grade is prefixed, so grade 3 shows as "Lv.3".
		viewHolder.tv_grade.setText("Lv."+topicBean.grade);
		viewHolder.tv_grade_name.setText(topicBean.gradeNm);
		//发帖回复type为1，评论回复type为0 
		if (topicBean.type==1) {
			// Type 1 labels a reply to my post and 0 a reply to my comment; any other type leaves
			// the recycled row's label unchanged.
			viewHolder.tv_replyContent_type.setText("回复我的帖子");
		}else if (topicBean.type==0) {
			viewHolder.tv_replyContent_type.setText("回复我的评论");
		}
		
		// The unread marker shows only when notLookNum is non-zero and type is not 0; for example,
		// notLookNum 2 with type 1 shows it, while the same count with type 0 hides it.
		if (topicBean.notLookNum==0) {
			viewHolder.tv_notLookNum.setVisibility(View.GONE);
		}
		else if (topicBean.type==0) {  //回复我的评论不显示查看
			viewHolder.tv_notLookNum.setVisibility(View.GONE);
		}else {
			viewHolder.tv_notLookNum.setVisibility(View.VISIBLE);
		}
		
		
		// photoImage must be non-null, since equals is called on it. When it is empty, the rounded
		// default cover is used.
		if (!topicBean.photoImage.equals("")) {  //有头像的时候，显示咱们的头像
			ImageLoader.getInstance().displayImage(topicBean.photoImage, viewHolder.img_photoImage);
		}else {
				// Falls back to the default cover, rounded through ToolUtils.toRoundCorner with
				// 10, set as the background behind the cleared image.
				BitmapDrawable bdmap = (BitmapDrawable) context.getResources().getDrawable(R.drawable.defaultcovers);
				Bitmap bitmap = bdmap.getBitmap();
				BitmapDrawable bitmapDrawable = new BitmapDrawable(ToolUtils.toRoundCorner(bitmap, 10));
				viewHolder.img_photoImage.setBackgroundDrawable(bitmapDrawable);
				// A recycled row's avatar, loaded or still loading, would cover the default cover.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_photoImage);
				viewHolder.img_photoImage.setImageDrawable(null);
		}
		
		return convertView;
	}


	private static class ViewHolder {
		public TextView tv_title;
		public TextView tv_nickName;
		public TextView tv_replyContent_type;
		public TextView tv_replyContent;
		public TextView tv_notLookNum;
		public TextView tv_grade;
		public TextView tv_grade_name;
		public CircularImage img_photoImage;
	}

}
