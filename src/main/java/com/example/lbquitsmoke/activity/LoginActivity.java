/*
 * Signs the user in by phone number and password, or through Weibo, QQ or WeChat authorization,
 * and then logs the same account into the Easemob chat service. Every path first records a party
 * channel and party code in SaveRegistInfo, then calls the background loginResponse, which asks
 * LBDataManager.loginMansger and hands the parsed LoginMsgS2C to the UI-thread overload. That
 * overload branches on msg: 0 saves the user and starts the chat login, 2 and 4 open registration,
 * and anything else shows the server text. WeChat differs from the others: its authorization code
 * comes back through the static BLApplication.WachartCode and is picked up in onResume. All
 * network work runs in @Background methods, and results return to the UI through @UiThread
 * methods.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.UserDao;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.domain.User;
import com.example.lbquitsmoke.net.msg.user.AddDeleteS2C;
import com.example.lbquitsmoke.net.msg.user.ContactListS2C;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmoke.thirdlogin.utils.AccessTokenKeeper;
import com.example.lbquitsmoke.thirdlogin.utils.TencentUtil;
import com.example.lbquitsmoke.thirdlogin.utils.WeiBoConstants;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_login)
public class LoginActivity extends Activity {
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; exit() compares the
	 * current time against it to detect a second press within 2000 ms.
	 */
	private long exitTime = 0;
	public boolean isExit = false;
	/**
	 * Stays null until onPause, btn_regist or a successful login fills it; the chat-success
	 * callback and onKeyDown pop the stack only when it is non-null.
	 */
	ActivityStack activityStack;
	@ViewById(R.id.btn_forget_password) Button btn_forget_password;
	@ViewById(R.id.btn_regist) Button btn_regist;
	@ViewById(R.id.btn_login) Button btn_login;
	@ViewById(R.id.btn_weibo_login) LinearLayout btn_weibo_login;
	@ViewById(R.id.btn_qq_login) LinearLayout btn_qq_login;
	@ViewById(R.id.btn_wachart_login) LinearLayout btn_wachart_login;
	@ViewById(R.id.et_password) EditText et_password;
	@ViewById(R.id.mobile_phone) EditText mobile_phone;
	@ViewById(R.id.lodingRefreshRelativeLayout) RelativeLayout lodingRefreshRelativeLayout;
	String mobile_phone_num;
	String et_password_num;
	/**
	 * Read in onStart and passed to every LBDataManager request; onResume runs after onStart, so
	 * the WeChat login in onResume already has it.
	 */
	public String encryption_key ;
	public String nlatitude;
	public String nlontitude;
	/**
	 * Stored through SaveRegistInfo.setHXLoginFlag when the chat login fails; nothing here ever
	 * changes it from "false".
	 */
	public String HXLoginFlag = "false";
	private int appVersionCode;
	private UserInfo mInfo;
	private PopupWindow popup;
	private View popupUI;
	public LocationClient mLocationClient;
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String mAppid = BLApplication.Tencent_APPID;
	/**
	 * Static and replaced by a new Tencent instance on every QQ button click.
	 */
	public static Tencent mTencent;
	String WEIXIN_SCOPE = "snsapi_userinfo";
	// 声明封装好的授权类
	private Oauth2AccessToken mAccessToken;
	// 声明微博AuthInfo对象
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	/**
	 * Static, so the chat-login error callback can still read it; it is set only when the server
	 * answers msg 0 or msg 4.
	 */
	private static String user_id;
	// 通过WXAPIFactory工厂，获取IWXAPI的实例
	private IWXAPI mWeixinAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the single LocationClient owned by the application object, so the options set here
		// also apply to its other users.
		mLocationClient = ((BLApplication) getApplication()).mLocationClient;
		// Options must be set before start(), otherwise the client runs with its defaults.
		InitLocation();
		mLocationClient.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("code==========", new StringBuilder(String.valueOf(appVersionCode)).toString());
		// Fills in the phone number left behind by registration; onPause clears it again, so it is
		// used only once.
		if (!BLApplication.registMobliePC.equals("") && BLApplication.registMobliePC != null) {
			mobile_phone.setText(BLApplication.registMobliePC);
		}
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush
		JPushInterface.onResume(this);
		// A non-empty WachartCode means a WeChat authorization code is waiting; it is saved as the
		// party code and sent as a third-party login. onPause resets it to "", so the same code is
		// not sent again on the next resume.
		if (BLApplication.WachartCode != null && !BLApplication.WachartCode.equals("")) {
			SaveRegistInfo.setParty_code(getApplicationContext(), BLApplication.WachartCode);
			SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_wechat);
			loginResponse(encryption_key, "", BLApplication.party_type_third, "", BLApplication.WachartCode, BLApplication.party_channel_wechat);
			Log.e("微信登录=====", "aaaaaaaa");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPush
		JPushInterface.onPause(this);
		// Hides the loading overlay so it is not still showing when the user comes back, and
		// clears the one-shot registration and WeChat values.
		lodingRefreshRelativeLayout.setVisibility(android.view.View.GONE);
		BLApplication.registMobliePC = "";
		BLApplication.WachartCode = "";
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(LoginActivity.this);
	}

	@Click
	void btn_regist() {
		// Clears any stored registration phone and password; the mobile channel with party code
		// "-1" then marks a plain phone registration with no third-party identity.
		notPCRegistFlag();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(LoginActivity.this);
		SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_mobile);
		SaveRegistInfo.setParty_code(getApplicationContext(), "-1");
		Intent intent = new Intent(getApplicationContext(), RegistFirstPage_.class);
		startActivity(intent);
	}

	// 拦截加载遮罩上的点击
	@Click
	void lodingRefreshRelativeLayout() {

	}

	@Click
	void btn_login() {
		notPCRegistFlag();
		SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_mobile);
		SaveRegistInfo.setParty_code(getApplicationContext(), "-1");
		// Without a network connection only a dialog is shown and no overlay or location request
		// starts.
		if (!ToolUtils.checkNet(this)) {
			ToolUtils.alertDialog(this);
		} else {
			// Drops rapid repeat taps so only one login request is sent.
			if (!ToolUtils.isFastDoubleClick()) {
				// The overlay is shown before validation, so every rejected-input branch below
				// must hide it again.
				lodingRefreshRelativeLayout.setVisibility(android.view.View.VISIBLE);
				InitLocation();
				mLocationClient.start();
				mLocationClient.requestLocation();
				mobile_phone_num = mobile_phone.getText().toString();
				et_password_num = et_password.getText().toString();
				// Empty input falls through to the else-if chain below, which names the first
				// missing field: the phone number before the password.
				if (!mobile_phone_num.equals("") && !et_password_num.equals("") && mobile_phone_num != null && et_password_num != null) {
					if (ToolUtils.isMobileNO(mobile_phone_num)) {
						// Passwords shorter than 6 characters are rejected; for example "12345"
						// has length 5, so a toast is shown and no request is sent.
						if (et_password_num.length() < 6) {
							lodingRefreshRelativeLayout.setVisibility(android.view.View.GONE);
							DisplayUtil.showToast("请输入6位以上密码~", getApplicationContext());
						} else {
							// Only the MD5 hash is sent. The raw text stays in et_password_num,
							// because the msg 4 branch hashes it again for SaveRegistInfo.
							String userPasswordMd5 = ToolUtils.MD5(et_password_num);
							loginResponse(encryption_key, mobile_phone_num, BLApplication.party_type_mobile, userPasswordMd5, "",
									BLApplication.party_channel_mobile);
							Log.i("======BaiduLocationApiDem========",
									new StringBuilder(String.valueOf(((BLApplication) getApplication()).nlatitude)).append(":")
											.append(((BLApplication) getApplication()).nlontitude).toString());
						}
					} else {
						lodingRefreshRelativeLayout.setVisibility(android.view.View.GONE);
						DisplayUtil.showToast("请输入手机号~", getApplicationContext());
					}
				} else if (mobile_phone_num.equals("")) {
					lodingRefreshRelativeLayout.setVisibility(android.view.View.GONE);
					DisplayUtil.showToast("请输手机号~", getApplicationContext());
				} else if (et_password_num.equals("")) {
					lodingRefreshRelativeLayout.setVisibility(android.view.View.GONE);
					DisplayUtil.showToast("请输入密码~", getApplicationContext());
				}
			}
		}
	}

	@Click
	void btn_forget_password() {
		notPCRegistFlag();
		Intent intent = new Intent(getApplicationContext(), GetPasswordActivity_.class);
		startActivity(intent);
	}

	@Background
	void sendHXLoginFialedLog(String encryption_key, String user_id, String channel, String log_content) {
		// A null result means the request failed, and showDialog reports it. Any parsed response
		// leads to the main screen whatever its content, so a failed chat login still lets the
		// user in.
		Object object = LBDataManager.getHXLoginFialedLog(encryption_key, user_id, channel, log_content);
		if (object == null) {
			showDialog();
		} else {
			AddDeleteS2C response = JSON.parseObject(object.toString(), AddDeleteS2C.class);
			System.out.println(response.toString());
			sendHXLoginFialedLogUI(response);
		}
	}

	@UiThread
	void sendHXLoginFialedLogUI(AddDeleteS2C response) {
		// Push delivery is resumed before the main screen opens, matching the other success paths.
		JPushInterface.resumePush(getApplicationContext());
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds a User whose header is the index letter of its name. A new User has no nick, so the
	 * username decides. For example "8abc" gives "#", "apple" gives "A", and a first character
	 * whose pinyin letter is outside a to z also gives "#". The special name "item_new_friends"
	 * gets an empty header. The username must be non-empty, or charAt(0) throws.
	 */
	User setUserHead(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
		return user;
	}

	/**
	 * Same header rule as setUserHead, but it falls back to the nickname and writes the header
	 * into the User passed in rather than creating one.
	 */
	private static void setUserHearder(String username, User user) {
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
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	@Background
	void loginResponse(String encryption_key, String mobile_phone_num, String type, String et_password_num, String party_code, String party_channel) {
		// Shared by the phone and all third-party logins: phone logins pass an empty party code,
		// and third-party logins pass an empty phone and password.
		Object object = LBDataManager.loginMansger(encryption_key, mobile_phone_num, type, et_password_num, party_code, party_channel);
		// A null result means the server could not be reached or answered nothing usable, and it
		// is reported as a system error.
		if (object == null) {
			showDialog();
		} else {
			LoginMsgS2C response = JSON.parseObject(object.toString(), LoginMsgS2C.class);
			System.out.println(response.toString());
			loginResponse(response);
		}
	}

	@UiThread
	void showDialog() {
		if (popup != null) {
			popup.dismiss();
		}
		lodingRefreshRelativeLayout.setVisibility(android.view.View.GONE);
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), LoginActivity.this);
	}

	@UiThread
	void loginResponse(LoginMsgS2C response) {
		// Closes the full-screen popup that the Weibo and QQ paths open before their request.
		if (popup != null) {
			popup.dismiss();
		}
		// msg 0 keeps the loading overlay visible, because the chat login still has to finish
		// before the screen changes.
		if (response.msg == 0) {
			DisplayUtil.showToast(response.msginfo, LoginActivity.this);
			BLApplication.firstPhotoImage = false;
			SaveUserInfo.saveUserInfo(getApplicationContext(), response);
			SaveUserInfo.saveLoginBoo(getApplicationContext(), true);
			activityStack = ActivityStack.getInstance();
			activityStack.pushActivity(LoginActivity.this);
			user_id = response.user_id;
			// The chat password is derived, never typed: the MD5 of the user id with the literal
			// prefix "lanbai_". The chat account therefore depends only on the server's user_id.
			LoginChatuiServce(response.user_id, ToolUtils.MD5("lanbai_" + response.user_id));
		} else if (response.msg == 2) {
			Intent intent = new Intent(getApplicationContext(), RegistFirstPage_.class);
			startActivity(intent);
		} else if (response.msg == 4) {
			user_id = response.user_id;
			SaveRegistInfo.setReg_mobile(getApplicationContext(), mobile_phone_num);
			// et_password_num here is the field holding the raw text from the last phone login,
			// not the hashed parameter of the background method.
			SaveRegistInfo.setUserPassword(getApplicationContext(), ToolUtils.MD5(et_password_num));
			BLApplication.perfectUserInfo = true;
			Intent intent = new Intent(getApplicationContext(), RegistFirstPage_.class);
			startActivity(intent);
		} else {
			lodingRefreshRelativeLayout.setVisibility(android.view.View.GONE);
			DisplayUtil.showToast(response.msginfo, LoginActivity.this);
		}
	}

	// 登录环信
	public void LoginChatuiServce(final String currentUsername, final String currentPassword) {
		// call login method
		EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
				BLApplication.getInstance().setUserName(currentUsername);
				BLApplication.getInstance().setPassword(currentPassword);
				// The stack is popped only if this activity pushed itself earlier, which the msg 0
				// branch always does just before the chat login starts.
				if (activityStack != null) {
					// 此处为所有发布界面activity的退出
					activityStack = ActivityStack.getInstance();
					activityStack.popActivity();
				}
				JPushInterface.resumePush(getApplicationContext());
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				// The failure is handled on the UI thread: the flag is saved first, then the log
				// request goes to the background with channel "2" and the SDK's error message.
				runOnUiThread(new Runnable() {
					public void run() {
						SaveRegistInfo.setHXLoginFlag(getApplicationContext(), HXLoginFlag);
						sendHXLoginFialedLog(encryption_key, user_id, "2", message);
					}
				});

			}
		});
	}

	/**
	 * Fixed list flag that inivitSaveUsers sends with every contact-list request.
	 */
	private static String LIST_FLAG = "1";

	// 将所有用户保存
	private void initializeContacts(List<User> users) {
		// Turns the server contacts into chat contacts. Each entry gets a copy whose username and
		// nick are the other user's id, plus one extra "item_new_friends" entry. Any exception
		// inside is only printed, and the move to the main screen below still happens.
		try {
			List<User> Newusers = new ArrayList<User>();
			Map<String, User> userlist = new HashMap<String, User>();
			for (User user : users) {
				// Entries with an empty other_user_id are skipped; a null one throws and ends the
				// whole loop through the catch.
				if (!user.getOther_user_id().equals("")) {
					User userNew = new User();
					userNew.setUsername(user.getOther_user_id());
					userNew.setNick(user.getOther_user_id());
					userNew.setHeader(user.getHeader());
					userNew.setNickname(user.getNickname());
					userNew.setUser_grade(user.getUser_grade());
					userNew.setUser_designation(user.getUser_designation());
					userNew.setImg_url(user.getImg_url());
					userNew.setIs_friend(user.getIs_friend());
					setUserHearder(user.getNickname(), user);
					Newusers.add(userNew);
				}
			}
			// The extra entry takes its designation from the first contact and stores it as the
			// unread count. With an empty list, get(0) throws, and a non-numeric designation makes
			// Integer.valueOf throw; both go to the catch.
			User newFriends = new User();
			String strChat = getResources().getString(R.string.Application_and_notify);
			newFriends.setUser_grade(strChat);
			newFriends.setNick(strChat);
			newFriends.setUser_designation(users.get(0).getUser_designation());
			newFriends.setHeader("");
			newFriends.setIs_friend("1");
			SaveRegistInfo.setUnreadContactSum(getApplicationContext(), Integer.valueOf(users.get(0).getUser_designation()));
			userlist.put("item_new_friends", newFriends);
			Newusers.add(newFriends);
			// The map set on the application holds only the new-friends entry, while the DAO below
			// receives the full list.
			BLApplication.getInstance().setContactList(userlist);
			UserDao dao = new UserDao(LoginActivity.this);
			dao.saveContactList(Newusers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block either way, so the main screen opens even when saving the
		// contacts failed.
		JPushInterface.resumePush(getApplicationContext());
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Background
	void inivitSaveUsers(final String encryption_key, String user_id, final String friend_flag) {
		// A null result goes to the same system-error toast as the login.
		Object object = LBDataManager.getListOrBack(encryption_key, user_id, LIST_FLAG);
		if (object == null) {
			showDialog();
		} else {
			ContactListS2C response = JSON.parseObject(object.toString(), ContactListS2C.class);
			System.out.println(response.toString());
			inivitSaveUsersUI(response);
		}
	}

	@UiThread
	void inivitSaveUsersUI(ContactListS2C response) {
		// msg 0 opens the main screen and finishes. The toast uses the application context, so it
		// still shows after finish().
		if (response.msg == 0) {
			JPushInterface.resumePush(getApplicationContext());
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			DisplayUtil.showToast(response.msginfo, getApplicationContext());
		} else {
			lodingRefreshRelativeLayout.setVisibility(android.view.View.GONE);
			DisplayUtil.showToast(response.msginfo, getApplicationContext());
		}
	}

	private void InitLocation() {
		// Battery-saving mode with gcj02 coordinates, a request every 1000 ms, and address details
		// included. setIgnoreKillProcess(true) keeps the location service running when the app
		// process ends.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置返回的坐标类型
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开GPS
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Instance initializers run before onCreate, so these values are set by the time InitLocation
	 * reads them.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor = "gcj02";

	@Click
	void btn_weibo_login() {
		notPCRegistFlag();
		// 创建授权认证信息
		mAuthInfo = new AuthInfo(this, WeiBoConstants.APP_KEY, "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// With single sign-on the result comes back through onActivityResult, which must forward
		// it to this handler before AuthListener is called.
		mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	@Click
	void btn_qq_login() {
		notPCRegistFlag();
		// A fresh Tencent instance is made on each click, so mTencent is never null when QQLogin
		// runs.
		mTencent = Tencent.createInstance(mAppid, LoginActivity.this);
		QQLogin();
	}

	@Click
	void btn_wachart_login() {
		notPCRegistFlag();
		// Marks the next WeChat response as a login for code outside this class that reads the
		// flag.
		BLApplication.wachatLoginRegist = 1;
		WachartLogin();
	}

	void notPCRegistFlag() {
		// Clears what an earlier msg 4 answer stored, so a later login or registration does not
		// reuse another account's phone and password.
		BLApplication.perfectUserInfo = false;
		SaveRegistInfo.setReg_mobile(getApplicationContext(), "");
		SaveRegistInfo.setUserPassword(getApplicationContext(), "");
	}

	/**
	 * 微博认证授权回调类。 SSO 授权时，需要在 {@link #onActivityResult} 中调用
	 * {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			// A valid token makes the Weibo uid the party code. The popup is shown before the
			// background login so the user cannot press buttons while it runs.
			if (mAccessToken.isSessionValid()) {
				// 处理 Token
				updateTokenView(false);
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
				SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_weibo);
				SaveRegistInfo.setParty_code(getApplicationContext(), mAccessToken.getUid());
				Toast.makeText(LoginActivity.this, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
				createPopUp();
				loginResponse(encryption_key, "", BLApplication.party_type_third, "", mAccessToken.getUid(), BLApplication.party_channel_weibo);
			} else {
				// On an invalid token, the "code" value from the bundle, if there is one, is added
				// to the failure toast.
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 格式化当前 Token 信息。
	 * 
	 * @param hasExisted
	 *            配置文件中是否已存在 token 信息并且合法
	 */
	private void updateTokenView(boolean hasExisted) {
		// Converts the expiry time in epoch milliseconds to local time with the pattern yyyy/MM/dd
		// HH:mm:ss and formats it with the token into a local message string.
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(mAccessToken.getExpiresTime()));
		String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
		String message = String.format(format, mAccessToken.getToken(), date);
		if (hasExisted) {
			message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
		}
	}

	/**
	 * QQ登录
	 */
	private void QQLogin() {
		// Both branches start the same login with scope "all", so a valid existing session is
		// authorized again. The result reaches loginListener directly or through onActivityResult.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		}
	}

	/**
	 * 微信登录
	 */
	private void WachartLogin() {
		BLApplication.isShare = false;
		// The WeChat API object is created once and reused on later clicks.
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID_PLACEHOLDER", false);
		}
		// Without the WeChat app installed no request is sent, and only the no_wachart toast
		// appears.
		if (!mWeixinAPI.isWXAppInstalled()) {
			DisplayUtil.showToast(getResources().getString(R.string.no_wachart), LoginActivity.this);
		} else {
			// 将应用的appId注册到微信
			mWeixinAPI.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
			final SendAuth.Req req = new SendAuth.Req();
			// Asks for the user-info scope. The answer comes back outside this activity and
			// reaches it only through BLApplication.WachartCode in onResume.
			req.scope = WEIXIN_SCOPE;
			req.state = "none";
			mWeixinAPI.sendReq(req);
		}
	}

	IUiListener loginListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onComplete(Object response) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			try {
				// The response is cast to JSONObject, and its openid becomes the QQ party code. If
				// "openid" is missing, the JSONException is only printed and no login starts.
				JSONObject json = (JSONObject) response;
				String openidString = json.getString("openid");
				SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_qq);
				SaveRegistInfo.setParty_code(getApplicationContext(), openidString);
				createPopUp();
				loginResponse(encryption_key, "", BLApplication.party_type_third, "", openidString, BLApplication.party_channel_qq);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancel() {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10100 with result code 10101 passes the QQ result to loginListener;
		// request code 10102 only shows a dialog with the login_info extra.
		if (requestCode == 10100) {
			if (resultCode == 10101) { // 返回码
				Tencent.handleResultData(data, loginListener);
			}
		} else if (requestCode == 10102) {
			if (resultCode == 10101) {
				TencentUtil.showResultDialog(LoginActivity.this, data.getStringExtra("login_info"), "登录成功");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to the Weibo handler once a Weibo login has been started;
		// AuthListener is called only after this step.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		// The back key is not passed to super, so the default finish does not run; exit() decides
		// between showing the hint and quitting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// 此处为所有发布界面activity的退出
			if (activityStack != null) {
				activityStack = ActivityStack.getInstance();
				activityStack.popActivity();
			}
		} else {
			isReturn = super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}

	public void exit() {
		// Example: a press at t=0 shows the hint and stores 0. A second press at 1500 ms finishes
		// and calls System.exit(0). A press at 2500 ms instead shows the hint again and restarts
		// the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			DisplayUtil.showToast(getResources().getString(R.string.double_out), getApplicationContext());
			exitTime = System.currentTimeMillis();
			isExit = true;
		} else {
			finish();
			System.exit(0);
		}
	}

	@UiThread
	public void createPopUp() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View parent = this.findViewById(android.R.id.content);
		popupUI = inflater.inflate(R.layout.layout_upload, null);
		// The popup fills the whole window size, blocking touches while a third-party login is
		// running; loginResponse and showDialog dismiss it.
		popup = new PopupWindow(popupUI, BLApplication.getWindowSize().x, BLApplication.getWindowSize().y);
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

}
