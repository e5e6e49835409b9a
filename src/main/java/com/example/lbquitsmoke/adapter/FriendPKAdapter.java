/*
 * Adapts a list of FriendPKBean entries into rows showing avatar, nickname, two smoking counters,
 * an optional distance and a friend-source icon. The constructor fetches an LruCache from
 * ImageCache and initializes the global ImageLoader singleton, whose defaults then apply to every
 * displayImage call made in getView. Data arrives only through bindData, which also stores an
 * image-home string in a static field shared by all instances; getCount fails until bindData has
 * supplied a list.
 */
package com.example.lbquitsmoke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.image.utils.CircularImage;
import com.example.lbquitsmoke.image.utils.ImageCache;
import com.example.lbquitsmoke.net.msg.user.bean.FriendPKBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class FriendPKAdapter extends BaseAdapter{

	private LruCache<String, Bitmap> lruCache;
	private Context context;
	private ArrayList<com.example.lbquitsmoke.net.msg.user.bean.FriendPKBean> friendPkList;
	/**
	 * Static, so the value passed to the latest bindData on any instance is seen by every
	 * instance.
	 */
	private static String IMAGEHOME;

	public void bindData(ArrayList<com.example.lbquitsmoke.net.msg.user.bean.FriendPKBean> friendPkList,String IMAGEHOME) {
		this.friendPkList = friendPkList;
		FriendPKAdapter.IMAGEHOME = IMAGEHOME;
	}

	public FriendPKAdapter(Context context){
		this.context = context;
		lruCache = ImageCache.GetLruCache(context);
		// Must run before the first displayImage in getView, because ImageLoader refuses to
		// display images until it is initialized.
		configImageLoader(context);
	}

	@Override
	public int getCount() {
		return friendPkList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendPkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_friend_pk, null);
			viewHolder.img_pk_photo = (CircularImage) view.findViewById(R.id.img_pk_photo);
			viewHolder.tv_pk_nickname= (TextView) view.findViewById(R.id.tv_pk_nickname);
			viewHolder.smoke_not_day = (TextView) view.findViewById(R.id.smoke_not_day);
			viewHolder.smoke_not_count = (TextView) view.findViewById(R.id.smoke_not_count);
			viewHolder.btn_user_grade = (ImageView)view.findViewById(R.id.btn_user_grade);
			viewHolder.friend_distance = (TextView)view.findViewById(R.id.tv_distance);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}

		com.example.lbquitsmoke.net.msg.user.bean.FriendPKBean friendPKBean = friendPkList.get(position);

		// A null entry leaves the row showing whatever the recycled view held.
		if(friendPKBean != null && !friendPKBean.equals("")){

			viewHolder.tv_pk_nickname.setText(friendPKBean.nickname);
			viewHolder.smoke_not_day.setText(friendPKBean.smoke_not_day);
			viewHolder.smoke_not_count.setText(friendPKBean.smoke_not_count);
			
			// Only null hides the distance; an empty string keeps the view visible with blank
			// text.
			if (friendPKBean.distance == null) {
				viewHolder.friend_distance.setVisibility(View.GONE);
			} else {
				viewHolder.friend_distance.setVisibility(View.VISIBLE);
				viewHolder.friend_distance.setText(friendPKBean.distance);
			}
			

			//绑定数据
			viewHolder.btn_user_grade.setTag(position);

			//显示朋友类型的图标
			if (BLApplication.contact_show_icon) {
				//1是好友0是联系人
				if (friendPKBean.is_friend.equals("1")) {
					// is_friend must be non-null here; a value other than "1" or "0" keeps the
					// icon from the recycled row.
					viewHolder.btn_user_grade.setImageResource(R.drawable.contact_from_elanbai);
				}else if (friendPKBean.is_friend.equals("0")) {
					viewHolder.btn_user_grade.setImageResource(R.drawable.contact_from_phone);
				}
			}else {
				// INVISIBLE keeps the icon's space in the layout, so rows line up the same whether
				// or not icons are shown.
				viewHolder.btn_user_grade.setVisibility(View.INVISIBLE);
			}

			viewHolder.img_pk_photo.setTag(friendPKBean.img_url);
			if (!friendPKBean.img_url.equals("")) {  //有头像的时候，显示咱们的头像
				ImageLoader.getInstance().displayImage(friendPKBean.img_url, viewHolder.img_pk_photo);
			}else {
					// the default cover, in place of what an earlier friend's row showed or was loading
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_pk_photo);
					viewHolder.img_pk_photo.setImageDrawable(null);
					BitmapDrawable bdmap = (BitmapDrawable) context.getResources().getDrawable(R.drawable.defaultcovers);
					Bitmap bitmap = bdmap.getBitmap();
					BitmapDrawable bitmapDrawable = new BitmapDrawable(ToolUtils.toRoundCorner(bitmap, 10));
					viewHolder.img_pk_photo.setBackgroundDrawable(bitmapDrawable);
			}

		}

		return view;
	}

	private class ViewHolder {
		public CircularImage img_pk_photo;
		public TextView tv_pk_nickname;
		public TextView smoke_not_day;
		public TextView smoke_not_count;
		public ImageView btn_user_grade;
		public TextView friend_distance;
	}


	/**
	 * Options show a stub while loading, separate images for an empty URI and for a failure, and
	 * cache in memory and on disc. The configuration lowers thread priority, keeps one size per
	 * image in memory, names disc files by MD5 and processes tasks last-in-first-out, so the most
	 * recently requested images, usually the visible rows, load first.
	 */
	private void configImageLoader(Context context){

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// Create global configuration and initialize ImageLoader with this configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.defaultDisplayImageOptions(options)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// ImageLoader ignores init once it is already initialized, so a second adapter does not
		// replace the first configuration.
		ImageLoader.getInstance().init(config);

	}
}
