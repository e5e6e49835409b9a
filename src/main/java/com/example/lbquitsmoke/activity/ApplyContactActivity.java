/*
 * Shows the current user's friend applications and lets them accept or decline each one. On start
 * it reads the encryption key and user id and fetches the list on a background thread through
 * LBDataManager. It parses the JSON with fastjson and, back on the UI thread, hides the loading
 * overlay and binds the entries to MyAdapter. Each row shows accept and decline buttons or a
 * status hint, and a button sends a friend operation whose success triggers a fresh list fetch.
 * Tapping a row caches that applicant and opens the friend detail screen. A separate contact-list
 * path builds indexed User entries plus a new-friends item, stores them in memory and the
 * database, then finishes the activity.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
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
import com.easemob.util.HanziToPinyin;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.chatuidemo.DemoHXSDKHelper;
import com.example.lbquitsmoke.chatuidemo.controller.HXSDKHelper;
import com.example.lbquitsmoke.chatuidemo.utils.CommonUtils;
import com.example.lbquitsmoke.db.UserDao;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.domain.User;
import com.example.lbquitsmoke.image.utils.CircularImage;
import com.example.lbquitsmoke.image.utils.ImageCache;
import com.example.lbquitsmoke.net.msg.user.AddDeleteS2C;
import com.example.lbquitsmoke.net.msg.user.ApplyContactListS2C;
import com.example.lbquitsmoke.net.msg.user.ContactListS2C;
import com.example.lbquitsmoke.net.msg.user.bean.ApplyUser;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.apply_contact_list)
public class ApplyContactActivity extends Activity{

	/**
	 * Static, so it is shared by every instance of this screen; initview overwrites it on each
	 * start.
	 */
	private static String user_id;
	/**
	 * Read in initview and reused by the friend operations the row buttons start.
	 */
	String encryption_key;
	ActivityStack activityStack;
	
	@ViewById(R.id.btn_back)
	public ImageView btn_back;
	@ViewById(R.id.apply_listview)
	public ListView  apply_listview;
	
	/**
	 * Set by the row buttons just before operationFriend: "4" for agree, "3" for pass.
	 */
	String friend_flag;
	private ApplyUser applyUser;
	/**
	 * Replaced by the response list on each successful fetch; the item click listener reads this
	 * field, which then refers to the same list the adapter holds.
	 */
	private ArrayList<ApplyUser> applyUserList = new ArrayList<ApplyUser>();
	/**
	 * Value sent as the flag of every list request.
	 */
	String LIST_FLAG = "3";
	MyAdapter adapter;
	@ViewById(R.id.lodingRefreshRelativeLayout)
	RelativeLayout     lodingRefreshRelativeLayout;
	
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	 }
	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		// Registered on every start; the stack holds it once, until it is destroyed.
		activityStack.pushActivity(this);
		// onStart runs each time the screen becomes visible again, so the list is refetched, for
		// example after returning from the detail screen, and the click listener below is
		// replaced.
		initview();
	
		apply_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg2) {
				
				// onItemClick already runs on the UI thread, so runOnUiThread runs the save at
				// once, before the detail screen is started.
				runOnUiThread(new Runnable() {
					public void run() {
						// cache the selected user's information
						CommonUtils.dbSaveUserInfo(getApplicationContext(), "",
								applyUserList.get(position).img_url, "",
								applyUserList.get(position).user_grade,
								applyUserList.get(position).other_user_id,
								applyUserList.get(position).nickname,
								applyUserList.get(position).is_friend);
					}
				});
				// The detail screen gets the applicant's nickname, id and is_friend value as
				// extras.
				startActivity(new Intent(getApplicationContext(),
						OtherFriendDetailActivity_.class)
						.putExtra("nickname",
								applyUserList.get(position).nickname)
						.putExtra("other_user_id",
								applyUserList.get(position).other_user_id)
						.putExtra("is_friend",
								applyUserList.get(position).is_friend));
			}
			
			});
		}

	@Override
	protected void onResume() {
		super.onResume();
	
		// The push SDK's onResume and onPause are called in pairs with the activity lifecycle.
		JPushInterface.onResume(this);
		// The loading overlay is shown on every resume and is hidden when the list request ends.
		lodingRefreshRelativeLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void initview() {
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
		user_id = SaveUserInfo.getUserId(getApplicationContext());
			getApplyList(encryption_key, user_id, LIST_FLAG);
	}

	@Background
	void getApplyList(String encryption_key, String user_id,String friend_flag) {
		// A null result is treated as a failed request and only shows the system error toast.
		Object s = LBDataManager.getListOrBack(encryption_key, user_id, LIST_FLAG);
		if (s == null) {
			showDialog();
		} else {
			ApplyContactListS2C  response = JSON.parseObject(s.toString(), ApplyContactListS2C.class); 
			System.out.println(response.toString());
			applyContactListUpdatUI(response);
		}
	}
	@UiThread
	void applyContactListUpdatUI(ApplyContactListS2C response) {
		lodingRefreshRelativeLayout.setVisibility(View.GONE);
		// A msg of 0 means success; any other value shows the server's msginfo text.
		if (response.msg == 0) {
				applyUserList = 	response.information_list;
			// Each successful response builds a fresh adapter, which also runs the image loader
			// setup, and swaps it into the list view.
			adapter = new MyAdapter(ApplyContactActivity.this, applyUserList);
		
				adapter.notifyDataSetChanged();
			apply_listview.setAdapter(adapter);
		} else {
			DisplayUtil.showToast(response.msginfo, getApplicationContext());
		}
	}
	/**
	 * Shared failure path of all three background requests; it hides the overlay so the screen
	 * does not stay in the loading state.
	 */
	@UiThread
	void showDialog() {
		lodingRefreshRelativeLayout.setVisibility(View.GONE);
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getApplicationContext());
	}
	
	/**
	 * AndroidAnnotations binds this method to the view whose id matches the method name.
	 */
	@Click
	void btn_back() {
		finish();
	}
		@Background
		void inivitSaveUsers(String encryption_key, String user_id,String friend_flag) {
			Object	s = LBDataManager.getListOrBack(encryption_key, user_id, LIST_FLAG);
			if (s == null) {
				showDialog();
			} else {
				ContactListS2C response = JSON.parseObject(s.toString(), ContactListS2C.class);
				System.out.println(response.toString());
				inivitSaveUsersUI(response);
			}
		}
		@UiThread
		void inivitSaveUsersUI(ContactListS2C response) {
			lodingRefreshRelativeLayout.setVisibility(View.GONE);
			if (response.msg == 0) {
				initializeContacts(response.information_list);
			} else {
				DisplayUtil.showToast(response.msginfo, getApplicationContext());
			}
		}
		/**
		 * Builds two collections from the server users: a map keyed by other_user_id, given to
		 * both the chat helper and the application, and a list saved through UserDao. Any
		 * exception is printed, and the activity finishes either way.
		 */
		private void initializeContacts(List<User> users) {
			try {
			
			
				List<User> Newusers = new ArrayList<User>();
				// If two users share an other_user_id, the later one replaces the earlier in the
				// map, but both stay in the list that is saved.
				Map<String, User> userlist = new HashMap<String, User>();
				for (User user : users) {
					// Entries with an empty other_user_id are skipped; other_user_id becomes both
					// username and nick of the copy, which takes the header computed before copying.
					if(!user.getOther_user_id().equals("")){
					// The header is computed on the server's user object and then copied to the
					// new one.
					setUserHearder(user.getNickname(), user);
					User userNew = new User();
					userNew.setUsername(user.getOther_user_id());
					userNew.setNick(user.getOther_user_id());
					userNew.setHeader(user.getHeader());
					userNew.setNickname(user.getNickname());
					userNew.setUser_grade(user.getUser_grade());
					userNew.setUser_designation(user.getUser_designation());
					userNew.setImg_url(user.getImg_url());
					userNew.setIs_friend(user.getIs_friend());
					userlist.put(userNew.getUsername(), userNew);
					Newusers.add(userNew);
				}}
				// add the user "new friends"
				User newFriends = new User();
				String strChat = getResources().getString(
						R.string.Application_and_notify);
				newFriends.setUser_grade(strChat);
		   		newFriends.setNick(strChat);
		   		// An empty list gives no designation, and one that is not a number leaves the
		   		// unread count as it was; the contacts are stored and saved either way.
		   		String designation = users.isEmpty() ? null : users.get(0).getUser_designation();
		   		newFriends.setUser_designation(designation);
		   		newFriends.setHeader("");
		   		newFriends.setIs_friend("1");
		   		try {
		   			SaveRegistInfo.setUnreadContactSum(getApplicationContext(),Integer.valueOf(designation));
		   		} catch (NumberFormatException e) {
		   		}
		   	// This key matches the special case in setUserHearder, though this entry gets its
		   	// empty header directly.
		   	userlist.put("item_new_friends", newFriends);
		   	Newusers.add(newFriends);
				
				// store the contact list to memory
				((DemoHXSDKHelper) HXSDKHelper.getInstance())
						.setContactList(userlist);
				BLApplication.getInstance()
						.setContactList(userlist);
				// save user info to database
				UserDao dao = new UserDao(getApplicationContext());
				dao.saveContactList(Newusers);
			
		
					} catch (Exception e) {
						e.printStackTrace();
					}
		// Runs after the store step whether or not it threw.
		finish();
	}
		/**
		 * Picks the index letter for a user from nick, or from nickname when nick is empty. The
		 * username argument is only compared with "item_new_friends", which gives an empty header.
		 * A first character that is a digit gives "#", so "9lives" becomes "#". Otherwise the
		 * first pinyin letter of the first character is upper-cased, and anything outside a to z
		 * after lowering falls back to "#".
		 */
		private static   void  setUserHearder(String username, User user) {
			String headerName = null;
			if (!TextUtils.isEmpty(user.getNick())) {
				headerName = user.getNick();
			} else {
				headerName = user.getNickname();
			}
			
			if (username.equals("item_new_friends")) {
				user.setHeader("");
	} else if (Character.isDigit(headerName.charAt(0))) {
		user.setHeader("#");
	} else {
		user.setHeader(HanziToPinyin.getInstance()
				.get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
				.toUpperCase());
		char header = user.getHeader().toLowerCase().charAt(0);
		if (header < 'a' || header > 'z') {
			user.setHeader("#");
		}
			}
		}
		
		@Background
		void operationFriend(String encryption_key, String user_id,
				String other_user_id,String friend_flag) {
			// Sends the current user id, the applicant's id and the operation flag chosen by the
			// row button.
			Object	s = LBDataManager.getOperationFriend(encryption_key, user_id, other_user_id, friend_flag);
			if (s == null) {
				showDialog();
			} else {
				AddDeleteS2C response = JSON.parseObject(s.toString(),AddDeleteS2C.class); 
				System.out.println(response.toString());
				operationFriendUpdatUIe(response);
			}

		}
		@UiThread
		void operationFriendUpdatUIe(AddDeleteS2C response) {
			lodingRefreshRelativeLayout.setVisibility(View.GONE);
			if (response.msg == 0) {
				// On success the list is fetched again so the row shows its new status. The
				// overlay was just hidden and is not shown for this fetch.
				getApplyList(encryption_key, user_id, LIST_FLAG);
				DisplayUtil.showToast(response.msginfo, getApplicationContext());
			} else {
				DisplayUtil.showToast(response.msginfo, getApplicationContext());
			}
		}
		
	/**
	 * Inner class, so its row listeners reach the activity's key, user id, flag, overlay and
	 * operationFriend.
	 */
	public class MyAdapter extends BaseAdapter {
			private Context context;
			private LruCache<String, Bitmap> lruCache;
			/**
			 * The same list object the activity passed in at construction.
			 */
			private ArrayList<ApplyUser> applyUserList;
			public MyAdapter(Context context,
					ArrayList<ApplyUser> applyUserList) {
				this.context = context;
				this.lruCache = ImageCache.GetLruCache(context);
				this.configImageLoader(context);
				this.applyUserList = applyUserList;
			}

			/**
			 * Replaces only the reference; rows change on the next notifyDataSetChanged or redraw.
			 */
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
				// The row position doubles as the item id.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup viewGroup) {
				ViewHolder viewHolder;
				// Recycled rows keep their looked-up child views in the tag, so findViewById runs
				// only when a row is first inflated.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_apply_friend, null);
					viewHolder.img_photo = (CircularImage) convertView
							.findViewById(R.id.img_photo);
					viewHolder.tv_nickname = (TextView) convertView
							.findViewById(R.id.tv_nickname);
					viewHolder.tv_grader = (TextView) convertView
							.findViewById(R.id.tv_grader);
					viewHolder.apply_hint = (TextView) convertView
							.findViewById(R.id.apply_hint);
					viewHolder.btn_agree = (Button) convertView
							.findViewById(R.id.btn_agree);
					viewHolder.btn_pass = (Button) convertView
							.findViewById(R.id.btn_pass);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final ApplyUser applyUser = applyUserList.get(position);
				if (applyUser == null || applyUser.equals("")) 
				{
				} else {
					viewHolder.tv_nickname.setText(applyUser.nickname);
					viewHolder.tv_grader.setText(applyUser.user_grade);
					// Status "4" shows the agree and pass buttons. "3" and "2" each hide them and
					// show their own fixed hint text, and any other status shows a third hint.
					if(applyUser.status.equals("4")){
						viewHolder.btn_agree.setVisibility(View.VISIBLE);
						viewHolder.btn_pass.setVisibility(View.VISIBLE);
						viewHolder.apply_hint.setVisibility(View.GONE);
						}else{
							if(applyUser.status.equals("3")){
								viewHolder.btn_agree.setVisibility(View.GONE);
								viewHolder.btn_pass.setVisibility(View.GONE);
								viewHolder.apply_hint.setVisibility(View.VISIBLE);
								viewHolder.apply_hint.setText("已发送");
							}else {
								if(applyUser.status.equals("2")){
									viewHolder.btn_agree.setVisibility(View.GONE);
									viewHolder.btn_pass.setVisibility(View.GONE);
									viewHolder.apply_hint.setVisibility(View.VISIBLE);
									viewHolder.apply_hint.setText("已忽略");
								}else{
							viewHolder.btn_agree.setVisibility(View.GONE);
							viewHolder.btn_pass.setVisibility(View.GONE);
							viewHolder.apply_hint.setVisibility(View.VISIBLE);
							viewHolder.apply_hint.setText("已同意");
							 }
							}
						}
					// The view is tagged with the URL it is meant to show.
					viewHolder.img_photo.setTag(applyUser.img_url);
					if (!applyUser.img_url.equals("")) {
						ImageLoader.getInstance().displayImage(applyUser.img_url, viewHolder.img_photo);
					}else {
						 // With no image URL for the applicant, the row drops the image an earlier
						 // applicant's row showed or was loading and shows the default cover with
						 // corners rounded at radius 10.
							 ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_photo);
							 viewHolder.img_photo.setImageDrawable(null);
							 BitmapDrawable bdmap = (BitmapDrawable)context.getResources().getDrawable(R.drawable.defaultcovers);
							 Bitmap bitmap = bdmap.getBitmap();
							BitmapDrawable  bitmapDrawable = new BitmapDrawable(ToolUtils.toRoundCorner(bitmap, 10));
							viewHolder.img_photo.setBackgroundDrawable(bitmapDrawable);
					}
					// Listeners are set again on every bind so they capture this row's applicant
					// rather than the one a recycled view last held.
					viewHolder.btn_agree.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// The overlay stays up until operationFriendUpdatUIe or showDialog
							// hides it.
							lodingRefreshRelativeLayout.setVisibility(View.VISIBLE);
							friend_flag = "4";
							operationFriend(encryption_key, user_id,applyUser.other_user_id, friend_flag);
						}
					});
					viewHolder.btn_pass.setOnClickListener(new View.OnClickListener() {
						

					@Override
					public void onClick(View arg0) {
						friend_flag = "3";
						lodingRefreshRelativeLayout.setVisibility(View.VISIBLE);
						operationFriend(encryption_key,  user_id,applyUser.other_user_id, friend_flag);
					}
					});
				}
				return convertView;
			}

			/**
			 * Sets global Universal Image Loader options: stub, empty-URI and failure images,
			 * memory and disk caching, a lowered thread priority, one size per image in memory and
			 * MD5-named disk files. Tasks run in LIFO order, so the most recently requested rows
			 * load first while scrolling.
			 */
			private void configImageLoader(Context context) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.icon_stub)
						.showImageForEmptyUri(R.drawable.icon_empty)
						.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
						.cacheOnDisc(true).build();
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						context).defaultDisplayImageOptions(options)
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO).build();
				ImageLoader.getInstance().init(config);
			}

			/**
			 * Holds one row's child views so getView can reuse them.
			 */
			private class ViewHolder {
				public CircularImage img_photo;
				public TextView tv_nickname;
				public TextView tv_grader;
				public TextView apply_hint;
				public Button btn_agree, btn_pass;      
			}
		}
	}
