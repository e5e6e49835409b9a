/*
 * Turns a list of CommunityBean posts into compact hot-list rows: title, author, praise and
 * comment counts, a category label chosen from type, an avatar, and a single cover thumbnail. Rows
 * are recycled through a ViewHolder tag, so each getView call rewrites the text and images it
 * sets. An empty avatar URL or an empty thumbnail array falls back to the rounded default cover.
 * Tapping the row opens CommunityDetailActivity for the post.
 */
package com.example.lbquitsmoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.image.utils.CircularImage;
import com.example.lbquitsmoke.net.msg.user.bean.CommunityBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommunityHotAdapter extends BaseAdapter {
	Context context;
	private ArrayList<CommunityBean> list = null;

	public CommunityHotAdapter(Context context, ArrayList<CommunityBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Swaps the reference only; notifyDataSetChanged must follow for the list to redraw.
	 */
	public void bindData(ArrayList<CommunityBean> list) {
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
		// The position is the id, so ids change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaced by the row's tagged holder when convertView is recycled.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.community_hot_item, null);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_nickName = (TextView) convertView
					.findViewById(R.id.tv_nickName);
			viewHolder.tv_praiseNum = (TextView) convertView
					.findViewById(R.id.tv_praiseNum);
			viewHolder.tv_commentNum = (TextView) convertView
					.findViewById(R.id.tv_commentNum);
			viewHolder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.img_titleImgUrl = (ImageView) convertView
					.findViewById(R.id.img_titleImgUrl);
			viewHolder.lin_activity = (LinearLayout) convertView
					.findViewById(R.id.lin_activity);
			viewHolder.img_photoImage = (CircularImage) convertView.findViewById(R.id.img_photoImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommunityBean communityBean = list.get(position);
		viewHolder.tv_title.setText(communityBean.title);
		viewHolder.tv_nickName.setText(communityBean.nickName);
		// Appending "" yields text, so a numeric count is never read as a resource id.
		viewHolder.tv_praiseNum.setText(communityBean.praiseNum + "");
		viewHolder.tv_commentNum.setText(communityBean.commentNum + "");
		// Only types 1 and 2 set a label; any other value leaves whatever text a recycled row last
		// showed.
		if (communityBean.type==1) {
			viewHolder.tv_type.setText("新鲜事");
		}else if (communityBean.type==2){
			viewHolder.tv_type.setText("烟民圈");
		}
		// photoImage must not be null. An empty value falls back to the rounded default cover.
		if (!communityBean.photoImage.equals("")) {
			ImageLoader.getInstance().displayImage(communityBean.photoImage,
					viewHolder.img_photoImage);
		} else {
				BitmapDrawable bdmap = (BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.defaultcovers);
				Bitmap bitmap = bdmap.getBitmap();
				// 将Bitmap转换为增加圆角的BitmapDrawable
				BitmapDrawable bitmapDrawable = new BitmapDrawable(
						ToolUtils.toRoundCorner(bitmap, 10));
				// A recycled row may still show, or still be loading, the previous post's picture.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_photoImage);
				viewHolder.img_photoImage.setImageDrawable(null);
				viewHolder.img_photoImage.setBackgroundDrawable(bitmapDrawable);

		}

		// smallTitleImgUrl must be non-null. Only element 0 is shown, so for a post with three
		// images, elements 1 and 2 are ignored.
		if (communityBean.smallTitleImgUrl.length > 0) {// 有图则显示第一张缩略图

			ImageLoader.getInstance().displayImage(
					communityBean.smallTitleImgUrl[0], viewHolder.img_titleImgUrl);
		} else {
				BitmapDrawable bdmap = (BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.defaultcovers);
				Bitmap bitmap = bdmap.getBitmap();
				// 将Bitmap转换为增加圆角的BitmapDrawable
				BitmapDrawable bitmapDrawable = new BitmapDrawable(
						ToolUtils.toRoundCorner(bitmap, 10));
				// A recycled row may still show, or still be loading, the previous post's picture.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_titleImgUrl);
				// Clearing the foreground lets the rounded cover, set as background, show.
				viewHolder.img_titleImgUrl.setImageDrawable(null);
				viewHolder.img_titleImgUrl.setBackgroundDrawable(bitmapDrawable);
		}

		viewHolder.lin_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent itemIntent = new Intent(context,
						CommunityDetailActivity.class);
				// The id is passed as a String, made by concatenating with "", together with the
				// fixed type "community".
				itemIntent.putExtra("id", communityBean.id + "");
				itemIntent.putExtra("type", "community");
				context.startActivity(itemIntent);
			}
		});
		return convertView;
	}

	/**
	 * Static holder kept as each inflated row's tag, so view lookups run only once per row.
	 */
	private static class ViewHolder {
		public TextView tv_title;
		public TextView tv_nickName;
		public TextView tv_praiseNum;
		public TextView tv_commentNum;
		public TextView tv_type;
		public ImageView img_titleImgUrl;
		public CircularImage img_photoImage;

		LinearLayout lin_activity;
	}
}
