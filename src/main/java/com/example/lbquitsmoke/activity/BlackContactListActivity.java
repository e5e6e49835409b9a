/*
 * Shows the user's black list: each time the screen starts it reads the user's key and id, fetches
 * the list with flag "2" on a background thread, parses the JSON reply and hands it to the UI
 * thread to fill the ListView. Each row's two buttons send a friend operation with flag "4" or "3"
 * for that row's contact, and a success reply reloads the whole list through the same fetch path.
 * Tapping a row opens the contact's detail screen and sets a global marker saying the detail
 * screen was reached from here. The fetch and operation methods share the key and user id fields
 * that initview sets, so it must run before either.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.image.utils.CircularImage;
import com.example.lbquitsmoke.image.utils.ImageCache;
import com.example.lbquitsmoke.net.msg.user.AddDeleteS2C;
import com.example.lbquitsmoke.net.msg.user.ApplyContactListS2C;
import com.example.lbquitsmoke.net.msg.user.bean.ApplyUser;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.apply_contact_list)
public class BlackContactListActivity extends Activity {

	ActivityStack activityStack;

	@ViewById(R.id.tv_contact_title)
	public TextView tv_contact_title;

	@ViewById(R.id.btn_back)
	public ImageView btn_back;
	/**
	 * Replaced by a new adapter on each successful non-empty load rather than refilled in place.
	 */
	MyAdapter adapter;

	@ViewById(R.id.img_showbackground)
	public ImageView img_showbackground;

	@ViewById(R.id.apply_listview)
	public ListView apply_listview;
	/**
	 * Swapped for the server's list on each successful load; the adapter and the item click
	 * listener both read this same list, so positions in one match the other.
	 */
	private ArrayList<ApplyUser> applyUserList = new ArrayList<ApplyUser>();

	/**
	 * Static, so all instances share it; initview reassigns it from saved user info on every
	 * start.
	 */
	private static String user_id;
	private static String IMAGEHOME;
	String encryption_key;
	private ApplyUser applyUser;
	String friend_flag;
	String number, number1, friendData, nearData, totalNumbers;

	/**
	 * List type sent to the server for this screen; both the first load and the reload after a row
	 * operation pass it.
	 */
	String LIST_FLAG = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
		// Called here rather than in onCreate, so coming back to this screen, for instance from
		// the detail screen, fetches the list again.
		initview();
	};

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void initview() {
		tv_contact_title.setText(getResources().getString(
				R.string.mine_black_list));
		// Kept in fields because the row buttons and the reload after an operation reuse them.
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
		user_id = SaveUserInfo.getUserId(getApplicationContext());
		getApplyList(encryption_key, user_id, LIST_FLAG); // 加载接口

	}

	/**
	 * Runs off the UI thread. The request always sends LIST_FLAG, whatever friend_flag holds. A
	 * null reply only shows the error toast and leaves the current rows as they were.
	 */
	@Background
	void getApplyList(String encryption_key, String user_id, String friend_flag) {
		Object data = LBDataManager.getListOrBack(encryption_key, user_id,
				LIST_FLAG);
		if (data == null) {
			showDialog();
		} else {
			ApplyContactListS2C applyContactList = JSON.parseObject(
					data.toString(), ApplyContactListS2C.class);
			System.out.println(applyContactList.toString());
			applyContactListUpdatUI(applyContactList);
		}
	}

	/**
	 * Runs on the UI thread; msg 0 marks success, and any other value only shows the server's
	 * message and keeps the old rows.
	 */
	@UiThread
	void applyContactListUpdatUI(ApplyContactListS2C applyContactList) {
		if (applyContactList.msg == 0) { // 正确
			applyUserList = applyContactList.information_list;
			// An empty list clears the rows shown before and sets the empty-state background.
			if (applyUserList.size() == 0) {
				apply_listview.setAdapter(null);
				img_showbackground.setBackground(getResources().getDrawable(
						R.drawable.blacklist_background));

			} else {
				// Building a new adapter also configures the shared image loader again through its
				// constructor.
				adapter = new MyAdapter(BlackContactListActivity.this,
						applyUserList);
				adapter.notifyDataSetChanged(); // 设置listView数据
				apply_listview.setAdapter(adapter);
				DisplayUtil.showToast(applyContactList.msginfo,
						getApplicationContext());
				// listview监听事件
				apply_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// The position indexes the list as it stands when tapped, which is
								// the list this adapter was built from; the contact goes to the
								// detail screen marked "0" with its id and nickname.
								startActivity(new Intent(
										getApplicationContext(),
										OtherFriendDetailActivity_.class)
										.putExtra("is_friend", "0")
										.putExtra(
												"other_user_id",
												applyUserList
														.get(position).other_user_id)
										.putExtra("nickname",
												applyUserList.get(position)
														.nickname));
								// 标记从黑名单进入详情页
								BLApplication.BLACKCONTACTBOO = true;
							}
						});
			}
		} else {
			DisplayUtil.showToast(applyContactList.msginfo,
					getApplicationContext());
		}

	}

	@UiThread
	void showDialog() {
		DisplayUtil.showToast(
				getResources().getString(R.string.system_error_hint),
				getApplicationContext());
	}

	/**
	 * Row adapter over the given contact list; it keeps its own reference to the list it was
	 * given, so the rows and the click handler read the same list.
	 */
	public class MyAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<ApplyUser> applyUserList;
		private LruCache<String, Bitmap> lruCache;

		/**
		 * Configuring the loader here means it is set up before any getView call asks it to
		 * display an image.
		 */
		public MyAdapter(Context context, ArrayList<ApplyUser> applyUserList) {
			super();
			this.context = context;
			this.lruCache = ImageCache.GetLruCache(context); // 得到缓存
			configImageLoader(context);
			this.applyUserList = applyUserList;
		}

		public void bindData(ArrayList<ApplyUser> applyUserList) {
			this.applyUserList = applyUserList;
		}

		@Override
		public int getCount() {
			return applyUserList.size();
		}

		@Override
		public Object getItem(int position) {
			return applyUserList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows with a ViewHolder kept in the view's tag, so the findViewById lookups run
		 * once per inflated row. Each bind resets the text, the image and both click listeners,
		 * because a recycled view still carries the previous contact's values.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_apply_friend, null);
				holder.img_photo = (CircularImage) convertView
						.findViewById(R.id.img_photo);
				holder.rel_show_apply = (RelativeLayout) convertView
						.findViewById(R.id.rel_show_apply);
				holder.tv_nickname = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				holder.tv_grader = (TextView) convertView
						.findViewById(R.id.tv_grader);
				holder.apply_hint = (TextView) convertView
						.findViewById(R.id.apply_hint);
				holder.btn_agree = (Button) convertView
						.findViewById(R.id.btn_agree);
				holder.btn_pass = (Button) convertView
						.findViewById(R.id.btn_pass);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			final ApplyUser applyUser = applyUserList.get(position);
			if (applyUser != null && !applyUser.equals("")) {
				holder.tv_nickname.setText(applyUser.nickname);
				holder.tv_grader.setText(applyUser.user_grade);
				// The apply block is hidden on every row of this list.
				holder.rel_show_apply.setVisibility(View.GONE);

				holder.img_photo.setTag(applyUser.img_url);
				// With no image URL, the row drops the image an earlier contact's row showed or was
				// loading and shows the bundled default cover with corner radius 10.
				if (!applyUser.img_url.equals("")) {
					ImageLoader.getInstance().displayImage(applyUser.img_url,
							holder.img_photo);
				} else {
						ImageLoader.getInstance().cancelDisplayTask(holder.img_photo);
						holder.img_photo.setImageDrawable(null);
						BitmapDrawable bdmap = (BitmapDrawable) context
								.getResources().getDrawable(
										R.drawable.defaultcovers);
						Bitmap bd = bdmap.getBitmap();
						BitmapDrawable bitmapDrawable = new BitmapDrawable(
								ToolUtils.toRoundCorner(bd, 10));
						holder.img_photo.setBackgroundDrawable(bitmapDrawable);
				}
				// Both listeners capture this bind's final applyUser, so a recycled row acts on
				// the contact it now shows. The flag is written to the activity field and then
				// passed on: "4" here, "3" on the other button.
				holder.btn_agree.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						friend_flag = "4";
						operationFriend(encryption_key, user_id,
								applyUser.other_user_id, friend_flag);
					}
				});

				holder.btn_pass.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						friend_flag = "3";
						operationFriend(encryption_key, user_id,
								applyUser.other_user_id, friend_flag);
					}
				});

			}
			return convertView;
		}

		/**
		 * Stub, empty-URI and error images cover the three states of a load, and downloaded images
		 * are kept in memory and on disk under MD5 file names. LIFO order starts the most recently
		 * requested images first, which favours rows just scrolled into view, and loader threads
		 * run two steps below normal priority.
		 */
		private void configImageLoader(Context context) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
					.build(); // 创建配置过得DisplayImageOption对象
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.defaultDisplayImageOptions(options)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}

		private class ViewHolder {
			public CircularImage img_photo;
			public TextView tv_nickname;
			public TextView tv_grader;
			public TextView apply_hint;
			public RelativeLayout rel_show_apply;
			public Button btn_agree;
			public Button btn_pass;
		}

	}

	@Click
	void btn_back() {
		finish();
	}

	/**
	 * Background call for a row button; a null reply shows only the error toast, and a parsed
	 * reply goes to the UI thread.
	 */
	@Background
	void operationFriend(String encryption_key, String user_id,
			String other_user_id, String friend_flag) {
		Object data = LBDataManager.getOperationFriend(encryption_key, user_id,
				other_user_id, friend_flag);
		if (data == null) {
			showDialog();
		} else {
			AddDeleteS2C addDeleteS2C = JSON.parseObject(data.toString(),
					AddDeleteS2C.class);
			System.out.println(addDeleteS2C.toString());
			operationFriendUpdatUIe(addDeleteS2C);
		}
	}

	/**
	 * On success the list is fetched again, so the rows show the server's state after the
	 * operation; on failure only the message is shown.
	 */
	@UiThread
	void operationFriendUpdatUIe(AddDeleteS2C addDeleteS2C) {
		if (addDeleteS2C.msg == 0) {
			getApplyList(encryption_key, user_id, LIST_FLAG);
			DisplayUtil.showToast(addDeleteS2C.msginfo, getApplicationContext());
		} else {
			DisplayUtil.showToast(addDeleteS2C.msginfo, getApplicationContext());
		}
	}

}
