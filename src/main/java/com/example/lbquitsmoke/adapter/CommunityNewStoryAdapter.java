/*
 * Supplies list rows for CommunityBean posts, each showing title, brief, sub-type name, praise
 * count and a circular picture. getView inflates the row layout only when no recycled view is
 * given, caches the child views in a ViewHolder stored as the view's tag, and rebinds those views
 * from the bean at that position on every call. The list is held by reference, and bindData only
 * swaps that reference, so the caller must refresh the list view itself.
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
import com.example.lbquitsmoke.net.msg.user.bean.CommunityBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommunityNewStoryAdapter extends BaseAdapter {
	
	Context context;
	private ArrayList<CommunityBean> list = null;
	

	/**
	 * Replaces only the reference; a null list makes getCount and getView throw.
	 */
	public void bindData(ArrayList<CommunityBean> list) {
		this.list = list;
	}

	public CommunityNewStoryAdapter(Context context, ArrayList<CommunityBean> list) {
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
		// The row index serves as the id, so ids shift whenever the list changes.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is built on every call but discarded when a recycled view already carries one
		// in its tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.community_newstory_item, null);
			viewHolder.img_photo = (CircularImage) convertView.findViewById(R.id.img_photo);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_brief = (TextView) convertView.findViewById(R.id.tv_brief);
			viewHolder.tv_subTypeNm= (TextView) convertView.findViewById(R.id.tv_subTypeNm);
			viewHolder.tv_praiseNum= (TextView) convertView.findViewById(R.id.tv_praiseNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommunityBean communityBean = list.get(position);
		viewHolder.tv_title.setText(communityBean.title);
		viewHolder.tv_brief.setText(communityBean.brief);
		viewHolder.tv_subTypeNm.setText(communityBean.subTypeNm);
		// Concatenating with an empty string yields a String, so the CharSequence overload of
		// setText is used.
		viewHolder.tv_praiseNum.setText(communityBean.praiseNum+"");
		
		// photoImage must be non-null, since equals is called on it. When it is empty, the row
		// falls back to the rounded default cover.
		if (!communityBean.photoImage.equals("")) {
			ImageLoader.getInstance().displayImage(communityBean.photoImage, viewHolder.img_photo);
		}else {
				BitmapDrawable bdmap = (BitmapDrawable) context.getResources().getDrawable(R.drawable.defaultcovers);
				Bitmap bitmap = bdmap.getBitmap();
				BitmapDrawable bitmapDrawable = new BitmapDrawable(ToolUtils.toRoundCorner(bitmap, 10));
				// A recycled row may still show, or still be loading, the previous post's picture.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_photo);
				viewHolder.img_photo.setImageDrawable(null);
				viewHolder.img_photo.setBackgroundDrawable(bitmapDrawable);
		}
		
		return convertView;
	}

	private static class ViewHolder {
		
		public CircularImage img_photo;
		public TextView tv_title;
		public TextView tv_brief;
		public TextView tv_subTypeNm;
		public TextView tv_praiseNum;
		
	}

}
