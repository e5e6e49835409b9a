/*
 * Turns a list of CommunityBean posts into feedback rows showing title, brief, author, time,
 * praise and comment counts, an avatar, and an optional thumbnail grid. An official-reply block
 * appears only when its text is non-empty. Each inflated row keeps its views in a ViewHolder tag,
 * and getView resets every shown value because recycled rows still carry the previous post's
 * state. A thumbnail tap opens ImagePagerActivity on the full-size list at that index; a row tap
 * opens CommunityDetailActivity for the post.
 */
package com.example.lbquitsmoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.Gride.LookImgs.view.ImageGridAdapter;
import com.example.Gride.LookImgs.view.ImagePagerActivity;
import com.example.Gride.LookImgs.view.NoScrollGridView;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.image.utils.CircularImage;
import com.example.lbquitsmoke.net.msg.user.bean.CommunityBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityFeedBackAdapter extends BaseAdapter {
	Context context;
	private ArrayList<CommunityBean> list = null;

	public CommunityFeedBackAdapter(Context context,
									ArrayList<CommunityBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 * A null list makes getCount throw.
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
		// Row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is discarded when a recycled row supplies its own.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			// Inflating with a null parent means the item root's layout_ attributes are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.community_feedback_item, null);
			viewHolder.lin_text = (LinearLayout) convertView
					.findViewById(R.id.lin_text);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_brief = (TextView) convertView
					.findViewById(R.id.tv_brief);
			viewHolder.tv_nickName = (TextView) convertView
					.findViewById(R.id.tv_nickName);
			viewHolder.tv_publishTime = (TextView) convertView
					.findViewById(R.id.tv_publishTime);
			viewHolder.tv_praiseNum = (TextView) convertView
					.findViewById(R.id.tv_praiseNum);
			viewHolder.tv_commentNum = (TextView) convertView
					.findViewById(R.id.tv_commentNum);
			viewHolder.gwContent = (TextView) convertView
					.findViewById(R.id.tv_official_reply);
			viewHolder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridviewa);
			viewHolder.rel_activity = (RelativeLayout) convertView
					.findViewById(R.id.rel_activity);

			viewHolder.img_photoImage = (CircularImage) convertView
					.findViewById(R.id.img_photoImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommunityBean communityBean = list.get(position);
		viewHolder.tv_title.setText(communityBean.title);
		viewHolder.tv_brief.setText(communityBean.brief);
		viewHolder.tv_nickName.setText(communityBean.nickName);
		viewHolder.tv_publishTime.setText(communityBean.publishTime);
		// Appending "" makes the count text, so a numeric value is not taken as a string resource
		// id.
		viewHolder.tv_praiseNum.setText(communityBean.praiseNum + "");
		viewHolder.tv_commentNum.setText(communityBean.commentNum + "");
		// 官方内容为空，就不显示
		viewHolder.gwContent.setText(communityBean.gwContent);
		// gwContent must not be null. Both branches are needed because a recycled row may arrive
		// with the block either hidden or shown.
		if (communityBean.gwContent.equals("")) {
			viewHolder.lin_text.setVisibility(View.GONE);
			viewHolder.gwContent.setVisibility(View.GONE);
		} else {
			viewHolder.lin_text.setVisibility(View.VISIBLE);
			viewHolder.gwContent.setVisibility(View.VISIBLE);
		}

		// photoImage must not be null. A post without an avatar shows the rounded default cover (not
		// the current user's stored photo: the post is someone else's).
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
				// Clearing the foreground lets the rounded cover set as background show through.
				viewHolder.img_photoImage.setImageDrawable(null);
				viewHolder.img_photoImage.setBackgroundDrawable(bitmapDrawable);

		}

		// Both arrays are wrapped as fixed-size, serializable lists. Grid index i matches
		// full-size index i, so tapping the third thumbnail opens the pager on listString at
		// image_index 2.
		final List<String> smallListString = Arrays
				.asList(communityBean.smallTitleImgUrl);
		final List<String> listString = Arrays.asList(communityBean.titleImgUrl);
		if (smallListString != null && smallListString.size() > 0) {// 有大图则显示九宫格，并且设置点击事件
			// A new ImageGridAdapter on each bind replaces the thumbnails a recycled row held. The
			// else branch hides the grid so an imageless post shows none.
			viewHolder.gridView.setVisibility(View.VISIBLE);
			viewHolder.gridView.setAdapter(new ImageGridAdapter(context,
					smallListString));
			viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					// The position here is the thumbnail index within the grid, shadowing
					// getView's row position.
					Intent intent = new Intent(context,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", (Serializable) listString);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
			});
		} else {
			viewHolder.gridView.setVisibility(View.GONE);
		}

		// Every row opens its own post, with or without images.
		viewHolder.rel_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						CommunityDetailActivity.class);
				// The id travels as a String, alongside the fixed type "community".
				intent.putExtra("id", String.valueOf(communityBean.id));
				intent.putExtra("type", "community");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter; there is one per inflated row, stored
	 * with setTag.
	 */
	private static class ViewHolder {
		public TextView tv_title;
		public TextView tv_brief;
		public TextView tv_nickName;
		public TextView tv_publishTime;
		public TextView tv_praiseNum;
		public TextView tv_commentNum;
		public TextView gwContent;
		LinearLayout lin_text;
		NoScrollGridView gridView;
		RelativeLayout rel_activity;

		public CircularImage img_photoImage;

	}
}
