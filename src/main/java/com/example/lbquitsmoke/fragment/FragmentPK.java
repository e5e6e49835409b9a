/*
 * A fragment that lists PK rankings in two modes: people matched from the phone's contact numbers,
 * and nearby users matched by the device location. The static BLApplication.contact_show_icon flag
 * records the active tab, and onResume reloads that tab. Each load builds its request, fetches on
 * a background thread through LBDataManager and parses the JSON into FriendPKListMsgS2C.
 * pkFriendListUpdate then binds the result on the UI thread, and tapping a row opens the detail
 * screen. Pull-to-refresh and load-more always reload the friend tab.
 */
package com.example.lbquitsmoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.OtherFriendDetailActivity;
import com.example.lbquitsmoke.activity.utils.GeneratedClassUtils;
import com.example.lbquitsmoke.activity.utils.GetPhoneNumber;
import com.example.lbquitsmoke.activity.utils.RefreshLoadingAinm;
import com.example.lbquitsmoke.activity.utils.ShareShowDialog;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.adapter.FriendPKAdapter;
import com.example.lbquitsmoke.chatuidemo.utils.CommonUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.FriendPKListMsgS2C;
import com.example.lbquitsmoke.net.msg.user.bean.FriendPKBean;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmoke.widget.PullToRefreshLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class FragmentPK extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {

	@ViewById(R.id.pk_listview)
	public ListView listView;

	/**
	 * Replaced, not appended, by each successful response, so the item click handler always
	 * indexes the page most recently bound.
	 */
	private ArrayList<FriendPKBean> friendPKList = new ArrayList<FriendPKBean>();
	private FriendPKAdapter friendPKAdapter;

	/**
	 * Static, so the value is shared by every instance of this fragment; frienPKResponse reads it
	 * when sending the friend request.
	 */
	private static String user_id;
	private PullToRefreshLayout pullToRefreshManager, pullToLoadManager;
	private static String IMAGEHOME;
	String friendData, nearData;
	private FriendPKBean friendPKBean;
	/**
	 * Current page number: tab switches and refresh reset it to 1, and onLoadMore adds 1.
	 */
	int pageNum;
	String number1;
	String number;
	String totalNumbers;
	String encryption_key;

	/**
	 * True until the first onStart, which then performs the one-time setup load.
	 */
	boolean isLoad = true;
	public LocationClient mLocationClient;
	public String nlatitude;
	public String nlontitude;

	@ViewById(R.id.friend_pk)
	Button friend_pk;
	@ViewById(R.id.near_pk)
	Button near_pk;

	@ViewById(R.id.pk_sel_line1)
	ImageView pk_sel_line1;
	@ViewById(R.id.pk_sel_line2)
	ImageView pk_sel_line2;

	private LinearLayout pkLinearLayout;

	@ViewById(R.id.img_share)
	ImageView img_share;

	@ViewById(R.id.btn_share)
	Button btn_share;

	@ViewById(R.id.pk_nofriend_lin)
	LinearLayout pk_nofriend_lin;

	@ViewById(R.id.lodingRefreshRelativeLayout)
	RelativeLayout lodingRefreshRelativeLayout;

	@ViewById(R.id.dataRinearLayout)
	RelativeLayout dataRinearLayout;

	ShareShowDialog shareDialog;
	/**
	 * Set to 1 by onRefresh and to 2 by onLoadMore; never reset in this class.
	 */
	public int repush = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across view recreation, so inflation and initViews (including starting
		// the location client) run only for the first view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.pk_fragment, container, false);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the tab that was last selected; initViews sets the flag to true, so a fresh
		// fragment starts on the friend tab.
		if (BLApplication.contact_show_icon) {
			friendPKRefrush();
		} else {
			nearPKRefrush();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		if (isLoad) {
			isLoad = false;
			pageNum = 1;
			// encryption_key must be set here, because the load that follows and the onResume
			// reload that runs after onStart both put it in the request.
			encryption_key = ToolUtils.getEncryptionKey(getActivity());
			user_id = SaveUserInfo.getUserId(getActivity());
			initFriendPkData(pageNum);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ensures a dialog object exists so cancel never runs on null; any visible share dialog is
		// closed when the fragment pauses.
		if (shareDialog == null) {
			shareDialog = new ShareShowDialog(getActivity());
		}
		shareDialog.cancel();
	}

	private void initViews(View view) {
		// These two panels are looked up by hand because this runs inside onCreateView, before the
		// @ViewById fields are filled. Loading panel shown and data panel hidden until a response
		// arrives.
		BLApplication.contact_show_icon = true;
		lodingRefreshRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.lodingRefreshRelativeLayout);
		dataRinearLayout = (RelativeLayout) view
				.findViewById(R.id.dataRinearLayout);
		lodingRefreshRelativeLayout.setVisibility(View.VISIBLE);
		dataRinearLayout.setVisibility(View.GONE);
		user_id = SaveUserInfo.getUserId(getActivity());
		IMAGEHOME = getResources().getString(R.string.image_path);
		friendPKAdapter = new FriendPKAdapter(getActivity());
		pkLinearLayout = (LinearLayout) view
				.findViewById(R.id.pk_Linearlayout);

		// Options must be applied before start; requestLocation asks for an immediate fix instead
		// of waiting for the first periodic scan.
		mLocationClient = ((BLApplication) getActivity().getApplication()).mLocationClient;
		InitLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();

	}

	private void initFriendPkData(int pageNum) {
		// Fills the static GetPhoneNumber.lists that the rest of this method reads.
		GetPhoneNumber.getNumber(getActivity());
		friend_pk.setTextColor(getResources().getColor(
				R.color.title_background_color));
		near_pk.setTextColor(getResources().getColor(R.color.hint_text_color));
		pk_sel_line1.setBackgroundColor(getResources().getColor(
				R.color.title_background_color));
		pk_sel_line2.setBackgroundColor(getResources().getColor(
				R.color.relogin_health_startline_color));
		// The first contact number is taken as is; only later ones pass the mobile check. For
		// example, contacts A, B and C where only C fails give "A|B".
		if (GetPhoneNumber.lists.size() > 0) {
			number1 = GetPhoneNumber.lists.get(0).getNumber();
			totalNumbers = number1;

			// join the remaining 11-digit mobile numbers with "|"
			for (int ii = 1; ii < GetPhoneNumber.lists.size(); ii++) {
				number = GetPhoneNumber.lists.get(ii).getNumber();
				if (ToolUtils.isMobileNO(number) && number.length() == 11) {
					totalNumbers = totalNumbers + "|" + number;
				}
			}

		} else {
			// No contacts means no request at all: the "no friend" panel is shown straight away.
			lodingRefreshRelativeLayout.setVisibility(View.GONE);
			dataRinearLayout.setVisibility(View.VISIBLE);
			pk_nofriend_lin.setVisibility(View.VISIBLE);
			return;
		}
		Log.e("============totalNum============", totalNumbers);
		friendData = "?encryption_key=" + encryption_key + "&user_id="
				+ SaveUserInfo.getUserId(getActivity()) + "&curr_page="
				+ pageNum + "&tels=" + totalNumbers;
		frienPKResponse(String.valueOf(pageNum), totalNumbers);

	}

	private void initNearPkData(int pageNum) {
		// Uses whatever coordinates the application object holds at this moment; it does not wait
		// for the fix requested in initViews.
		nlatitude = ((BLApplication) getActivity().getApplication()).nlatitude;
		nlontitude = ((BLApplication) getActivity().getApplication()).nlontitude;
		nearData = "?encryption_key=" + encryption_key + "&user_id="
				+ SaveUserInfo.getUserId(getActivity()) + "&locationX="
				+ nlatitude + "&locationY=" + nlontitude + "&curr_page="
				+ pageNum;
		nearPKResponse(encryption_key, SaveUserInfo.getUserId(getActivity()),
				nlatitude, nlontitude, String.valueOf(pageNum));
	}

	@Click
	void img_share() {
		// ShareTyple 2 marks the share as coming from the image button; btn_share uses 3 for the
		// same dialog.
		BLApplication.ShareTyple = 2;
		Log.e("precent=====",
				SaveUserInfo.getPercent(getActivity()) + "");
		shareDialog = new ShareShowDialog(getActivity());
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		dialogWindow.setGravity(Gravity.CENTER);
		shareDialog.showDialog(getActivity(), 0, 0);// 设置显示的点
	}

	@Click
	void btn_share() {
		BLApplication.ShareTyple = 3;
		Log.e("precent=====",
				SaveUserInfo.getPercent(getActivity()) + "");
		shareDialog = new ShareShowDialog(getActivity());
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		dialogWindow.setGravity(Gravity.CENTER);
		shareDialog.showDialog(getActivity(), 0, 0);// 设置显示的点
	}

	@Click
	void friend_pk() {
		friendPKRefrush();
	}

	public void friendPKRefrush() {
		BLApplication.contact_show_icon = true;
		// When offline, only the alert is shown, and the loading panel set here stays visible
		// because no request runs.
		lodingRefreshRelativeLayout.setVisibility(View.VISIBLE);
		dataRinearLayout.setVisibility(View.GONE);
		if (!ToolUtils.checkNet(getActivity())) {
			ToolUtils.alertDialog(getActivity());

		} else {

			pk_sel_line1.setBackgroundColor(getResources().getColor(
					R.color.title_background_color));
			pk_sel_line2.setBackgroundColor(getResources().getColor(
					R.color.relogin_health_startline_color));
			friend_pk.setTextColor(getResources().getColor(
					R.color.title_background_color));
			near_pk.setTextColor(getResources().getColor(
					R.color.hint_text_color));
			pageNum = 1;
			initFriendPkData(pageNum);
		}

	}

	@Click
	void near_pk() {
		nearPKRefrush();
	}

	public void nearPKRefrush() {
		BLApplication.contact_show_icon = false;
		lodingRefreshRelativeLayout.setVisibility(View.VISIBLE);
		dataRinearLayout.setVisibility(View.GONE);
		if (!ToolUtils.checkNet(getActivity())) {
			ToolUtils.alertDialog(getActivity());
		} else {

			pk_sel_line2.setBackgroundColor(getResources().getColor(
					R.color.title_background_color));
			pk_sel_line1.setBackgroundColor(getResources().getColor(
					R.color.relogin_health_startline_color));
			near_pk.setTextColor(getResources().getColor(
					R.color.title_background_color));
			friend_pk.setTextColor(getResources().getColor(
					R.color.hint_text_color));
			// The nearby tab never shows the "no friend" panel from the friend tab unless its own
			// result or timer sets it again.
			pk_nofriend_lin.setVisibility(View.GONE);

			pageNum = 1;
			initNearPkData(pageNum);
		}
	}

	@Background
	void frienPKResponse(String curr_page, String tels) {
		// Runs on a background thread; a null result shows an error toast, and the loading panel
		// stays up.
		Object object = LBDataManager.getFriendPKList(encryption_key, user_id,
				curr_page, tels);
		if (object == null) {
			showDialog();
		} else {
			FriendPKListMsgS2C response = JSON.parseObject(object.toString(),
					FriendPKListMsgS2C.class);
			System.out.println(response.toString());
			pkFriendListUpdate(response);
		}
	}

	@Background
	void nearPKResponse(String encryption_key, String user_id,
			String locationX, String locationY, String curr_page) {
		Object object = LBDataManager.getNearPKList(encryption_key, user_id,
				locationX, locationY, curr_page);
		if (object == null) {
			// For the nearby tab a null result starts the timer thread instead of a toast, so the
			// empty state appears only after 20 seconds.
			new Thread(run).start();
		} else {
			FriendPKListMsgS2C response = JSON.parseObject(object.toString(),
					FriendPKListMsgS2C.class);
			System.out.println(response.toString());
			pkFriendListUpdate(response);
		}
	}

	@UiThread
	void showDialog() {
		DisplayUtil.showToast(
				getResources().getString(R.string.system_error_hint),
				getActivity());
	}

	@UiThread
	void pkFriendListUpdate(FriendPKListMsgS2C response) {
		// Only msg 0 changes the screen; any other code leaves the panels as they were, including
		// the loading panel.
		if (response.msg == 0) {
			lodingRefreshRelativeLayout.setVisibility(View.GONE);
			dataRinearLayout.setVisibility(View.VISIBLE);
			friendPKList = response.information_list;
			if (friendPKList.size() > 0) {
				pk_nofriend_lin.setVisibility(View.GONE);
				lodingRefreshRelativeLayout.setVisibility(View.GONE);
				dataRinearLayout.setVisibility(View.VISIBLE);
			} else {
				pk_nofriend_lin.setVisibility(View.VISIBLE);
				lodingRefreshRelativeLayout.setVisibility(View.GONE);
				dataRinearLayout.setVisibility(View.VISIBLE);
			}
			// bindData hands the new list and the image base path to the adapter, and setAdapter
			// then redraws the list from it.
			friendPKAdapter.notifyDataSetChanged();
			friendPKAdapter.bindData(friendPKList, IMAGEHOME);
			listView.setAdapter(friendPKAdapter);
			RefreshLoadingAinm.ininLoding(getActivity());
			// Each update installs a new listener that reads friendPKList at click time, so clicks
			// follow the latest bound data.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					friendPKBean = friendPKList.get(position);
					String other_user_id = friendPKBean.other_user_id;
					// Called from a click handler that is already on the UI thread, so the save
					// runs right away, before the detail activity is started below.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CommonUtils.dbSaveUserInfo(getActivity(),
									"", friendPKBean.img_url, "",
									friendPKBean.user_grade,
									friendPKBean.other_user_id,
									friendPKBean.nickname,
									friendPKBean.is_friend);
						}
					});
					// The target class is resolved through GeneratedClassUtils, and three extras
					// pass the selected user's id, nickname and friend status.
					Intent friendPkIntent = new Intent(getActivity(),
							GeneratedClassUtils
									.get(OtherFriendDetailActivity.class));
					friendPkIntent.putExtra("other_user_id",
							friendPKBean.other_user_id);
					friendPkIntent.putExtra("nickname", friendPKBean.nickname);
					friendPkIntent.putExtra("is_friend",friendPKBean.is_friend);
					startActivity(friendPkIntent);
				}
			});
		}
	}

	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may touch
	 * views; only what == 1, sent by the timer, is acted on.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				lodingRefreshRelativeLayout.setVisibility(View.GONE);
				dataRinearLayout.setVisibility(View.VISIBLE);
				pk_nofriend_lin.setVisibility(View.VISIBLE);
			}
		}
	};

	// after 20 seconds, shows the empty list state via myHandler
	Runnable run = new Runnable() {
		// Each thread takes its own start time and flag. The loop checks the elapsed time every
		// 50 ms.
		long enableTime = 0;

		@Override
		public void run() {
			long startTime = System.currentTimeMillis();// 开始 时间
			boolean isRun = true;
			// The elapsed time is checked before each 50 ms sleep, so the message goes out within
			// roughly 20.05 s. The loop then sleeps once more and exits, sending exactly one
			// message per thread.
			while (isRun) {
				enableTime = System.currentTimeMillis() - startTime;
				if (enableTime >= 20 * 1000) {
					Message message = new Message();
					message.what = 1;
					// obj is never read by myHandler; only what is checked.
					message.obj = "demo";
					myHandler.sendMessage(message);
					isRun = false;
				}
				try {
					Thread.sleep(50);
				} catch (Exception ex) {
					System.out.println("计时器线程 sleep ex:" + ex.toString());
				}
			}
			System.out.println("计时器线程run..end time:" + enableTime);
		}

	};

	/**
	 * Battery_Saving mode with gcj02 coordinates; both are applied in InitLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor = "gcj02";

	private void InitLocation() {

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(tempMode);

		option.setCoorType(tempcoor);

		int span = 1000;

		// A scan span of 1000 ms asks for a new fix each second after start, not just one.
		option.setScanSpan(span);
		option.setIsNeedAddress(true);

		option.setOpenGps(true);

		option.setLocationNotify(true);

		option.setIgnoreKillProcess(true);

		mLocationClient.setLocOption(option);

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The layout is stored and repush is set to 1, and the friend tab reloads from page 1 even
		// when the nearby tab is selected.
		pullToRefreshManager = pullToRefreshLayout;
		this.repush = 1;
		pageNum = 1;
		initFriendPkData(pageNum);

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToLoadManager = pullToRefreshLayout;
		this.repush = 2;
		// From page 1 this requests page 2, but pkFriendListUpdate replaces the list, so only page
		// 2's rows are shown.
		pageNum = pageNum + 1;
		initFriendPkData(pageNum);
	}

	private String curr_page;
}
