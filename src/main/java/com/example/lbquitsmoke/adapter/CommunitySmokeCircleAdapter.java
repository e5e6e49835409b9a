/*
 * Builds rows for a feed of community posts, binding text fields, four badge views, a circular
 * avatar and an inner non-scrolling thumbnail grid. The badges follow the bean's top, boutique and
 * hot flags and whether the publish time matches the current time string. Each row has two click
 * paths: a thumbnail opens ImagePagerActivity at that index with the full-size URL list, and the
 * row area opens CommunityDetailActivity with the post's id. Data is held by reference and
 * replaced through bindData.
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

public class CommunitySmokeCircleAdapter extends BaseAdapter{
	
	Context context;
	private ArrayList<CommunityBean> list = null;
	/**
	 * Holds only the bean currently being bound and is overwritten on each getView call, so the
	 * click listeners capture local copies instead of reading it.
	 */
	private CommunityBean communityBean;
	
	
	public CommunitySmokeCircleAdapter(Context context,	ArrayList<CommunityBean> list) {
		this.context = context;
		this.list = list;
	}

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		// Discarded in favour of the tagged holder whenever convertView is recycled.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.community_circle_item, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_brief= (TextView) convertView.findViewById(R.id.tv_brief);
			viewHolder.tv_nickName= (TextView) convertView.findViewById(R.id.tv_nickName);
			viewHolder.tv_publishTime= (TextView) convertView.findViewById(R.id.tv_publishTime);
			viewHolder.tv_praiseNum= (TextView) convertView.findViewById(R.id.tv_praiseNum);
			viewHolder.tv_commentNum= (TextView) convertView.findViewById(R.id.tv_commentNum);
			viewHolder.img_photo_one= (TextView) convertView.findViewById(R.id.img_photo_one);
			viewHolder.img_photo_two= (TextView) convertView.findViewById(R.id.img_photo_two);
			viewHolder.img_photo_three= (TextView) convertView.findViewById(R.id.img_photo_three);
			viewHolder.img_photo_four= (TextView) convertView.findViewById(R.id.img_photo_four);
			viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridviewa);
			viewHolder.rel_activity = (RelativeLayout) convertView.findViewById(R.id.rel_activity);
			viewHolder.img_photoImage=(CircularImage) convertView.findViewById(R.id.img_photoImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With an empty list the new or recycled row is returned without any binding.
		if (list!=null && list.size()>0) {
			
			communityBean = list.get(position);
			viewHolder.tv_title.setText(communityBean.title);
			viewHolder.tv_brief.setText(communityBean.brief);
			viewHolder.tv_nickName.setText(communityBean.nickName);
			viewHolder.tv_publishTime.setText(communityBean.publishTime);
			viewHolder.tv_praiseNum.setText(communityBean.praiseNum+"");
			viewHolder.tv_commentNum.setText(communityBean.commentNum+"");
			
			//（0否，1是）是否置顶
			if (communityBean.isTop==0) {
				viewHolder.img_photo_one.setVisibility(View.GONE);
			}else if (communityBean.isTop==1) {
				viewHolder.img_photo_one.setVisibility(View.VISIBLE);
			}
			
			//（0否，1是）是否精品
			if (communityBean.isBoutique==0) {
				viewHolder.img_photo_two.setVisibility(View.GONE);
			}else if (communityBean.isBoutique==1) {
				viewHolder.img_photo_two.setVisibility(View.VISIBLE);
			}
			
			//（0否，1是）是否热帖
			if (communityBean.isHot==0) {
				viewHolder.img_photo_four.setVisibility(View.GONE);
			}else if (communityBean.isHot==1) {
				viewHolder.img_photo_four.setVisibility(View.VISIBLE);
			}
			
			// The "today" badge shows only on an exact string match with
			// ToolUtils.getCurrentTime(), so publishTime must use the same format as that method's
			// output.
			String currentTime = ToolUtils.getCurrentTime();
			if (currentTime.equals(communityBean.publishTime)) {
				viewHolder.img_photo_three.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img_photo_three.setVisibility(View.GONE);
			}
			
			if (!communityBean.photoImage.equals("")) {  //有头像的时候，显示咱们的头像
				ImageLoader.getInstance().displayImage(communityBean.photoImage, viewHolder.img_photoImage);
			}else {
				// With no row photo, the default cover, passed through ToolUtils.toRoundCorner with
				// 10, is set as the background.
					BitmapDrawable bdmap = (BitmapDrawable) context.getResources().getDrawable(R.drawable.defaultcovers);
					Bitmap bitmap = bdmap.getBitmap();
					BitmapDrawable bitmapDrawable = new BitmapDrawable(ToolUtils.toRoundCorner(bitmap, 10));
					// A recycled row may still show, or still be loading, the previous post's picture.
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_photoImage);
					viewHolder.img_photoImage.setImageDrawable(null);
					viewHolder.img_photoImage.setBackgroundDrawable(bitmapDrawable);
			}
			
			// The small URLs fill the grid's thumbnails while the full-size list goes to the
			// pager, so a grid index is expected to address the same picture in both lists.
			final List<String> smallListString = Arrays.asList(communityBean.smallTitleImgUrl);
			final List<String> listString = Arrays.asList(communityBean.titleImgUrl);
			if(smallListString!=null&&smallListString.size()>0){
				viewHolder.gridView.setVisibility(View.VISIBLE);
				// A new grid adapter and click listener are set on every bind, so a recycled row
				// does not keep the previous post's thumbnails or click target.
				viewHolder.gridView.setAdapter(new ImageGridAdapter(context, smallListString));
				viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
						Intent intent = new Intent(context, ImagePagerActivity.class);
			    		// The cast selects putExtra(String, Serializable); the list returned by
			    		// Arrays.asList is serializable.
			    		intent.putExtra("image_urls", (Serializable)listString);											
			    		intent.putExtra("image_index", index);
						context.startActivity(intent);
					}
				});
			}
			else{
				viewHolder.gridView.setVisibility(View.GONE); 
			}
			
			
			// Copied into a final local so each row's listener keeps its own id even after the
			// shared field moves on to later rows.
			final int communityBeanID = communityBean.id; 
			viewHolder.rel_activity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, CommunityDetailActivity.class);
					// The id is sent as a String, together with the fixed type value "community".
					intent.putExtra("id", String.valueOf(communityBeanID));
					intent.putExtra("type", "community");
					context.startActivity(intent);
				}
			});
		}
		
		
		return convertView;
	}
	
	/**
	 * The four badge fields are TextViews despite their img_ prefix.
	 */
	private static class ViewHolder {
		
		public TextView tv_title;
		public TextView tv_brief;
		public TextView tv_nickName;
		public TextView tv_publishTime;
		public TextView tv_praiseNum;
		public TextView tv_commentNum;
		public TextView img_photo_one;
		public TextView img_photo_two;
		public TextView img_photo_three;
		public TextView img_photo_four;
		public CircularImage img_photoImage;
		NoScrollGridView gridView;
		RelativeLayout rel_activity;
	}

}
