/*
 * Runs phone-number registration and third-party sign-up (Weibo, QQ, WeChat) for one screen.
 * onStart loads the stored registration values through initView. The SMS request returns a code,
 * which SmsObserver can also fill in through handler, and the register click checks the typed code
 * against it. Each network call runs in an @Background method and passes its fastjson-parsed reply
 * to an @UiThread method, which dismisses the full-screen popup shown before the call. On success
 * the user's data is stored and the app logs into the Easemob chat server. MainActivity opens when
 * that login succeeds, or after its failure has been reported to the server.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.MyCountTimer;
import com.example.lbquitsmoke.activity.utils.SmsObserver;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.AddDeleteS2C;
import com.example.lbquitsmoke.net.msg.user.GetSmsMsgS2C;
import com.example.lbquitsmoke.net.msg.user.RegistMsgS2C;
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
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
@EActivity(R.layout.activity_regist)
public class RegistActivity extends Activity {

	@ViewById(R.id.btn_back)
	ImageView btn_back;

	@ViewById(R.id.btn_regist)
	Button btn_regist;

	@ViewById(R.id.btn_login)
	Button btn_login;

	@ViewById(R.id.btn_getsmscode)
	Button btn_getsmscode;

	@ViewById(R.id.et_mobile_number)
	EditText et_mobile_number;

	@ViewById(R.id.et_password)
	EditText et_password;

	@ViewById(R.id.et_identifying_code)
	EditText et_identifying_code;

	@ViewById(R.id.btn_weibo_register)
	LinearLayout btn_weibo_register;
	@ViewById(R.id.btn_qq_register)
	LinearLayout btn_qq_register;
	@ViewById(R.id.btn_wachart_register)
	LinearLayout btn_wachart_register;
	/**
	 * Hold the raw text of the three input fields, read again on each register or SMS click.
	 */
	private String mobile_number;
	private String password;
	private String identifying_code;
	// 短信
	GetSmsMsgS2C sendSmsLBData;
	/**
	 * Registration payload loaded by initView and, for the phone path, by the register click.
	 * registResponse receives these values as arguments at call time, so changes made later do not
	 * affect a request already started.
	 */
	public String encryption_key;
	public String reg_mobile;
	public String proving_code;
	public String userPassword;
	public String smoke_time;
	public String smoke_day_num;
	public String smoke_flag;
	public String smoke_day_num_target;
	public String ageZone;
	// 第三方登录
	public String party_code;
	public String party_channel;
	/**
	 * Written to SaveRegistInfo when the chat-server login fails.
	 */
	public String HXLoginFlag = "false";

	ActivityStack activityStack;
	private PopupWindow popup;
	private View popupUI;
	/**
	 * Code returned by the SMS request or read by SmsObserver. The register click compares the
	 * typed code with equals, so while this is still null every attempt gets the wrong-code toast.
	 */
	private String get_identify_code;
	/**
	 * Message what value the handler accepts from SmsObserver; msg.obj must then be the code as a
	 * String.
	 */
	public static final int MSG_RECEIVED_CODE = 1;
	SmsObserver smsObserver;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	/**
	 * Scope sent in the WeChat SendAuth request.
	 */
	String WEIXIN_SCOPE = "snsapi_userinfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared location client from the application. It is started in every onStart and stopped
		// only after a successful registration.
		mLocationClient = ((BLApplication) getApplication()).mLocationClient;
		smsObserver = new SmsObserver(getApplicationContext(), handler);

		Uri uri = Uri.parse("content://sms");
		getContentResolver()
				.registerContentObserver(
						uri,
						true,
						smsObserver);

		
	}

	@Override
	protected void onStart() {
		super.onStart();
		mLocationClient.start();
		// initView runs on every start, so values cleared or written by other screens or listeners
		// are re-read each time this screen returns. Because onStart runs before onResume, the
		// WeChat path in onResume sees these fields already loaded.
		initView();
	}

	public void initView() {
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
		smoke_time = SaveRegistInfo
				.getSmoke_time(getApplicationContext());
		smoke_day_num = SaveRegistInfo
				.getSmoke_day_num(getApplicationContext());
		reg_mobile = SaveRegistInfo
				.getReg_mobile(getApplicationContext());
		// Prefills the number saved earlier. onPause and a successful registration both reset it
		// to "".
		if (!reg_mobile.equals("") && reg_mobile != null) {
			et_mobile_number.setText(reg_mobile);
		}
		ageZone = SaveRegistInfo
				.getMemeberHeader(getApplicationContext());
		// An empty stored code is replaced by "-1" and written back, so later reads always return
		// a non-empty value.
		if (SaveRegistInfo
				.getParty_code(getApplicationContext()).equals("")) {
			SaveRegistInfo
					.setParty_code(getApplicationContext(), "-1");
			party_code = SaveRegistInfo
					.getParty_code(getApplicationContext());
		} else {
			party_code = SaveRegistInfo
					.getParty_code(getApplicationContext());
		}
		// An empty stored channel is likewise set to the mobile channel and written back before it
		// is read.
		if (SaveRegistInfo
				.getParty_channel(getApplicationContext()).equals("")) {
			SaveRegistInfo
					.setParty_channel(getApplicationContext(), BLApplication.party_channel_mobile);
			party_channel = SaveRegistInfo
					.getParty_channel(getApplicationContext());
		} else {
			party_channel = SaveRegistInfo
					.getParty_channel(getApplicationContext());
		}
		nlatitude = SaveRegistInfo  .
				getNlatitude(getApplicationContext());
		nlontitude = SaveRegistInfo
				.getNlontitude(getApplicationContext());
		// smoke_flag always takes SMOKEFLAG ("2", set by its field initializer before onCreate),
		// not a stored value.
		smoke_flag = SMOKEFLAG;
		smoke_day_num_target = SaveRegistInfo
				.getSmoke_day_num_target(getApplicationContext());
		// A new registration always sends "0" months.
		quit_smoke_months = "0";
		activityStack = ActivityStack.getInstance();
	}

	// 点击注册
	@Click
	void btn_regist() {
		// The network check comes first. A tap for which ToolUtils.isFastDoubleClick returns true
		// is then dropped, so no second request is built.
		if (!ToolUtils.checkNet(this)) {
			ToolUtils.alertDialog(this);
		} else if (!ToolUtils.isFastDoubleClick()) {
			Log.i("======BaiduLocationApiDem========",
					((BLApplication) getApplication()).nlatitude + ":"
							+ ((BLApplication) getApplication()).nlontitude);
			// The application's latest coordinates are saved before they are checked. Null, "" or
			// "0" falls back to the fixed defaults; any other value is the one just saved, read
			// back. For example, a latitude of "0" is sent as "121.4".
			nlatitude = ((BLApplication) getApplication()).nlatitude;
			SaveRegistInfo.setNlatitude(getApplicationContext(), nlatitude);
			nlontitude = ((BLApplication) getApplication()).nlontitude;
			SaveRegistInfo.setNlontitude(getApplicationContext(), nlontitude);
			if (nlatitude == null || nlatitude.equals("") || nlatitude.equals("0")) {
				nlatitude = "121.4";
			} else {
				nlatitude = SaveRegistInfo.getNlatitude(getApplicationContext());
			}
			if (nlontitude == null || nlontitude.equals("") || nlontitude.equals("0")) {
				nlontitude = "31.2";
			} else {
				nlontitude = SaveRegistInfo.getNlontitude(getApplicationContext());
			}
			mobile_number = et_mobile_number.getText().toString();
			identifying_code = et_identifying_code.getText().toString();
			password = et_password.getText().toString();
			Log.e("identify====", identifying_code);
			// All three inputs must be non-empty before the format and code checks. Otherwise the
			// else branch toasts about the first empty one, in the order mobile, code, password.
			if (mobile_number != null && !mobile_number.equals("")
					&& (identifying_code != null && !identifying_code.equals("")
							&& password != null && !password.equals(""))) {
				if (ToolUtils.isMobileNO(mobile_number)) {
					// The match must be exact: typing "1234" against a stored "1234 " fails.
					if (identifying_code.equals(get_identify_code)) {
						reg_mobile = et_mobile_number.getText().toString();
						proving_code = et_identifying_code.getText().toString();
						userPassword = et_password.getText().toString();
						// Shows one generic toast if any payload field is empty. The stored
						// smoking values are empty when nothing was saved or after btn_login or
						// the dialog's cancel button cleared them.
						if (reg_mobile.equals("")
								|| proving_code.equals("")
								|| userPassword.equals("")
								|| smoke_time.equals("")
								|| smoke_day_num.equals("")
								|| smoke_day_num_target.equals("")
								|| smoke_flag.equals("")
								|| party_code.equals("")
								|| party_channel.equals("")
								|| quit_smoke_months.equals("")
								|| nlatitude.equals("")
								|| nlontitude.equals("")
								|| reg_mobile == null
								|| proving_code == null
								|| userPassword == null
								|| smoke_time == null
								|| smoke_day_num == null
								|| smoke_day_num_target == null
								|| smoke_flag == null
								|| party_code == null
								|| party_channel == null
								|| nlatitude == null
								|| nlontitude == null) {
							DisplayUtil.showToast("注册用户名信息不能为空~",
									getApplicationContext());
						}
						else if (userPassword.length() < 6) {
							DisplayUtil.showToast("请输入6位以上密码~",
									getApplicationContext());
						} else {
							// Set when the SMS reply flagged the number as already registered.
							// Registration then continues only from the dialog's 继续 button.
							if(isResgistPC) {
								isResgistSureDialog(this, "注册提醒", "该手机已在示例官网注册，可直接登录，继续注册将重置密码");
							}else {
								// The password is hashed with ToolUtils.MD5 before sending. The
								// popup shown here is dismissed by registUpdate or by showDialog.
								String userPasswordMd5 = ToolUtils.MD5(userPassword);
								createPopUp();
								registResponse(encryption_key, reg_mobile,
										proving_code, userPasswordMd5,
										smoke_time, smoke_day_num,
										quit_smoke_months, smoke_day_num_target,
										smoke_flag, party_code, party_channel,
										nlatitude, nlontitude,ageZone);
							}
						}
					} else {
						DisplayUtil.showToast("请输入正确的验证码~",
								getApplicationContext());
					}
				} else {
					DisplayUtil.showToast("手机号有误~", getApplicationContext());
				}
			} else {
				if (mobile_number.equals("")) {
					DisplayUtil.showToast("请输手机号~", getApplicationContext());
				} else if (identifying_code.equals("")) {
					DisplayUtil.showToast("请输入正确的验证码~",
							getApplicationContext());
				} else if (password.equals("")) {
					DisplayUtil.showToast("请输入密码~", getApplicationContext());
				}
			}
		}
	}

	// 获取短信验证码
	@Click
	void btn_getsmscode() {
		if (!ToolUtils.checkNet(this)) {
			ToolUtils.alertDialog(this);
		} else {
			// Only a non-empty number that passes ToolUtils.isMobileNO triggers the request; the
			// popup goes up before the background call.
			mobile_number = et_mobile_number.getText().toString();
			if (mobile_number != null && !mobile_number.equals("")) {
				if (ToolUtils.isMobileNO(mobile_number)) {
					createPopUp();
					sendSms(mobile_number);
				} else {
					DisplayUtil.showToast("手机号有误~", getApplicationContext());
				}
			} else {
				DisplayUtil.showToast("请输入手机号~", getApplicationContext());
			}
		}
	}

	// 发送验证码
	@Background
	void sendSms(String mobile_number) {
		// A null result means the request produced no reply; showDialog then removes the popup and
		// shows the system error toast.
		Object result = LBDataManager.sendSmsLBData(mobile_number, "1",
				encryption_key);
		if (result == null) {
			showDialog();
		} else {
			GetSmsMsgS2C getSmsMsgS2C = JSON.parseObject(result.toString(),
					GetSmsMsgS2C.class);
			System.out.println(getSmsMsgS2C.toString());
			getSmsCode(getSmsMsgS2C);
		}
	}

	@UiThread
	void showDialog() {
		// Used by every background call when its result is null. It only dismisses the popup and
		// toasts; no screen change follows.
		if (popup != null) {
			popup.dismiss();
		}
		DisplayUtil.showToast(
				getResources().getString(R.string.system_error_hint), this);
	}

	@UiThread
	void getSmsCode(GetSmsMsgS2C getSmsMsgS2C) {
		if (popup != null) {
			popup.dismiss();
		}
		// msg 0 means success. It starts the button countdown, stores the returned code and sets
		// isResgistPC when regist_flag is "1". That flag is only set true here and reset in
		// onPause. Any other msg shows the server's msginfo.
		if (getSmsMsgS2C.msg == 0) {
			MyCountTimer timeCount = new MyCountTimer(btn_getsmscode);
			timeCount.start();
			get_identify_code = getSmsMsgS2C.identifying_code;
			if(getSmsMsgS2C.regist_flag != null && getSmsMsgS2C.regist_flag.equals("1")) {
				isResgistPC = true;
			}
			
		} else {
			DisplayUtil.showToast(getSmsMsgS2C.msginfo, this);
		}
	}

	public String nlatitude;
	public String nlontitude;
	public String quit_smoke_months;

	/**
	 * Shared by the phone path and the three third-party paths; the latter pass "" for mobile,
	 * code and password. party_code is sent in its own slot and again after the coordinates.
	 */
	@Background
	void registResponse(String encryption_key, String reg_mobile,
			String proving_code, String userPassword, String smoke_time,
			String smoke_day_num, String quit_smoke_months,
			String smoke_day_num_target,
			String smoke_flag, String party_code, String party_channel,
			String locationX, String locationY,String ageZone) {
		Object result = LBDataManager.RegistMember(encryption_key, reg_mobile,
				proving_code, userPassword,
				smoke_time, smoke_day_num, quit_smoke_months,
				smoke_day_num_target, smoke_flag, party_code,
				party_channel, locationX, locationY, party_code,ageZone);
		if (result == null) {
			showDialog();
		} else {
			RegistMsgS2C registMsgS2C = JSON.parseObject(result.toString(),
					RegistMsgS2C.class);
			System.out.println(registMsgS2C.toString());
			registUpdate(registMsgS2C);
		}
	}

	@UiThread
	void registUpdate(RegistMsgS2C registMsgS2C) {
		if (popup != null) {
			popup.dismiss();
		}
		// On success it clears the saved number, pops the activity stack, stores the reply and the
		// logged-in flag, sets firstLogin, stops location and resets the stored counters. It then
		// logs into chat as user_id with the password MD5("sample_" + user_id); for user_id "42"
		// that is the MD5 of "sample_42".
		if (registMsgS2C.msg == 0) {
			DisplayUtil.showToast(registMsgS2C.msginfo, this);
			SaveRegistInfo.setReg_mobile(getApplicationContext(), "");
			activityStack.popActivity();
			SaveUserInfo.saveUserRegistInfo(getApplicationContext(),
					registMsgS2C);
			SaveUserInfo.saveLoginBoo(getApplicationContext(), true);
			BLApplication.firstLogin = 1;
			mLocationClient.stop();
			SaveUserInfo.saveSuppressNum(getApplicationContext(), 0);
			SaveUserInfo.saveMyNumScroe(getApplicationContext(), "");
			SaveUserInfo.saveMyNum(getApplicationContext(), "");
			SaveRegistInfo.getSmoke_flag(getApplicationContext()).equals("");
			// Kept in the static field so the chat error callback can report which user failed.
			user_id = registMsgS2C.user_id;
				LoginChatuiServce(registMsgS2C.user_id, ToolUtils
						.MD5("sample_"
								+ registMsgS2C.user_id));
		} else {
			DisplayUtil.showToast(registMsgS2C.msginfo, this);
		}
	}

	private static String user_id;

	@Click
	void btn_weibo_register() {
		// Builds the Weibo AuthInfo from the app key, redirect address and scope list. The
		// SsoHandler result comes back through onActivityResult, then authorizeCallBack, then
		// AuthListener.
		mAuthInfo = new AuthInfo(this, WeiBoConstants.APP_KEY,
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(RegistActivity.this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	@Click
	void btn_qq_register() {
		// Creates a new Tencent instance on every click; the login result reaches loginListener.
		mTencent = Tencent.createInstance(mAppid, this);
		QQLogin();
	}

	@Click
	void btn_wachart_register() {
		// Reset to 0 before the WeChat request. The authorization code comes back through
		// BLApplication.WachartCode, which onResume checks.
		BLApplication.wachatLoginRegist = 0;
		WachartLogin();
	}

	/**
	 * On success it stores the name and password in BLApplication, opens MainActivity and finishes
	 * this screen. On error it moves to the UI thread, saves HXLoginFlag and reports the message
	 * with channel "2"; MainActivity then opens only if that report gets a reply.
	 */
	public void LoginChatuiServce(final String currentUsername,
			final String currentPassword) {
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						BLApplication.getInstance().setUserName(
								currentUsername);
						BLApplication.getInstance().setPassword(
								currentPassword);
						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(final int code, final String message) {
						runOnUiThread(new Runnable() {
							public void run() {
								SaveRegistInfo.setHXLoginFlag(getApplicationContext(), HXLoginFlag);
								sendHXLoginFialedLog(encryption_key, user_id, "2", message);
							}
						});
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing WachartCode here means one WeChat code triggers at most one registration in
		// onResume. The saved number and channel reset, isResgistPC is cleared and the SMS
		// observer is unregistered.
		JPushInterface.onPause(this);
		SaveRegistInfo.setReg_mobile(getApplicationContext(), "");
		SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_mobile);
		BLApplication.WachartCode = "";
		isResgistPC = false;
		getContentResolver().unregisterContentObserver(smsObserver);

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// A non-empty WeChat code is stored as the party code with the WeChat channel and
		// registered with empty credentials. No popup is created on this path; registUpdate
		// dismisses one only if it exists.
		if (BLApplication.WachartCode != null
				&& !BLApplication.WachartCode.equals("")) {
			SaveRegistInfo.setParty_code(getApplicationContext(), BLApplication.WachartCode);
			SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_wechat);
			registResponse(encryption_key, "", "", "",
					smoke_time, smoke_day_num, quit_smoke_months,
					smoke_day_num_target, smoke_flag,
					BLApplication.WachartCode, BLApplication.party_channel_wechat,
					nlatitude, nlontitude,ageZone);
			Log.e("微信登录=====", "aaaaaaaa");
		}
	}

	/**
	 * Static, so the instance outlives this activity; it is replaced on each QQ click.
	 */
	public static Tencent mTencent;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	private UserInfo mInfo;

	/**
	 * Read from BLApplication.Tencent_APPID once, when the class is initialized.
	 */
	public static String mAppid = BLApplication.Tencent_APPID;
	private Oauth2AccessToken mAccessToken;
	private IWXAPI mWeixinAPI;
	// 标示 该手机号是否已在官网注册
	private boolean isResgistPC = false;
	/**
	 * Created during field initialization on the UI thread, so messages run there. A code read
	 * from SMS fills both get_identify_code and the input field, so it passes the equality check
	 * at registration.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_RECEIVED_CODE) {
				get_identify_code = (String) msg.obj;
				et_identifying_code.setText(get_identify_code);
			}
		}
	};
	
	/**
	 * 微博认证授权回调类。
	 */
	class AuthListener implements WeiboAuthListener {

		/**
		 * A valid token is saved, its uid is stored as the party code with the Weibo channel, and
		 * registration is sent with that uid. An invalid token shows the failure toast, with the
		 * returned "code" value appended when present.
		 */
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			Log.e("===========唯一标示=========", String.valueOf(mAccessToken.getUid()));
			if (mAccessToken.isSessionValid()) {
				updateTokenView(false);

				// 保存 Token
				AccessTokenKeeper.writeAccessToken(RegistActivity.this,
						mAccessToken);
				SaveRegistInfo.setParty_channel(getApplicationContext(),
						BLApplication.party_channel_weibo);
				SaveRegistInfo.setParty_code(getApplicationContext(),
						mAccessToken.getUid());
				Toast.makeText(RegistActivity.this,
						R.string.weibosdk_demo_toast_auth_success,
						Toast.LENGTH_SHORT).show();
				registResponse(encryption_key, "", "", "",
						smoke_time, smoke_day_num, quit_smoke_months,
						smoke_day_num_target, smoke_flag,
						mAccessToken.getUid(), BLApplication.party_channel_weibo,
						nlatitude, nlontitude,ageZone);
			} else {
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(RegistActivity.this, message, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(RegistActivity.this,
					R.string.weibosdk_demo_toast_auth_canceled,
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(RegistActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 显示当前 Token 信息。
	 * 
	 * @param hasExisted
	 *            配置文件中是否已存在 token 信息并且合法
	 */
	private void updateTokenView(boolean hasExisted) {
		// Formats the token's expiry time in milliseconds as a date string and logs it. The
		// message built below is only used locally.
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
				.format(new Date(mAccessToken.getExpiresTime()));
		String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
		Log.e("=========微薄签名======", date);
		String message = String.format(format, mAccessToken.getToken(), date);
		if (hasExisted) {
			message = getString(R.string.weibosdk_demo_token_has_existed)
					+ "\n" + message;
		}
	}

	/**
	 * On completion the response is cast to JSONObject, and its "openid" becomes the party code
	 * for a QQ-channel registration. A missing "openid" raises JSONException, which is only
	 * printed. onError and onCancel do nothing.
	 */
	IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			Log.e("qq登录返回休息", "onComplete");
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			try {
				JSONObject json = (JSONObject) response;
				String openidString = json.getString("openid");
				SaveRegistInfo.setParty_channel(getApplicationContext(),
						BLApplication.party_channel_qq);
				SaveRegistInfo.setParty_code(getApplicationContext(),
						openidString);
				registResponse(encryption_key, "", "", "",
						smoke_time, smoke_day_num, quit_smoke_months,
						smoke_day_num_target, smoke_flag,
						openidString, BLApplication.party_channel_qq,
						nlatitude, nlontitude,ageZone);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError arg0){
			
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Both branches start the same login with scope "all", whatever the session state.
	 */
	private void QQLogin() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		}
	}

	/**
	 * Clears isShare, creates the WeChat API once and reuses it afterwards. If WeChat is not
	 * installed it shows a toast; otherwise it registers the app and sends a SendAuth request with
	 * state "none".
	 */
	private void WachartLogin() {
		BLApplication.isShare = false;
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		}
		boolean hasInstallWeixin = mWeixinAPI.isWXAppInstalled();
		if (!hasInstallWeixin) {
			DisplayUtil.showToast(
					getResources().getString(R.string.no_wachart), this);
		} else {
			mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = WEIXIN_SCOPE;
			req.state = "none";
			mWeixinAPI.sendReq(req);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 10100 with result 10101, the data goes to Tencent.handleResultData,
		// which calls loginListener. For 10102 with result 10101, the login_info extra is shown in
		// a dialog. Every result then also goes to the Weibo SsoHandler once one exists.
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				Tencent.handleResultData(data, loginListener);
			}
		} else if (requestCode == 10102) {
			if (resultCode == 10101) {
				String loginInfo = data.getStringExtra("login_info");
				TencentUtil.showResultDialog(this, loginInfo, "登录成功");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

		// 微博 SSO 授权回调
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public LocationClient mLocationClient;

	@Click
	void btn_login() {
		// Clears the stored smoking values, health, MemeberHeader and the daily target, then pops
		// the stack and opens LoginActivity_.
		SaveRegistInfo
				.setSmoke_time(getApplicationContext(),"");
		SaveRegistInfo
				.setSmoke_day_num(getApplicationContext(), "");
		SaveUserInfo.setHealth(getApplicationContext(), "");
		SaveRegistInfo
				.setSmoke_flag(getApplicationContext(), "");
		SaveRegistInfo
				.setMemeberHeader(getApplicationContext(), "");
		SaveRegistInfo
				.setSmoke_day_num_target(getApplicationContext(), "");
		activityStack.popActivity();
		Intent intent = new Intent(getApplicationContext(), LoginActivity_.class);
		startActivity(intent);
		finish();
	}

	@Click
	void btn_back() {
		// Leaves all stored registration values as they are.
		finish();
	}

	@UiThread
	public void createPopUp() {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View parent = this.findViewById(android.R.id.content);
		this.popupUI = inflater.inflate(R.layout.layout_upload, null);
		this.popup = new PopupWindow(this.popupUI, BLApplication
				.getWindowSize().x, BLApplication.getWindowSize().y);
		this.popup.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * 环信登录失败记录
	 * @param encryption_key
	 * @param user_id
	 * @param channel
	 * @param log_content
	 */
	@Background
	void sendHXLoginFialedLog(String encryption_key, String user_id, String channel, String log_content) {
		Object result = LBDataManager.getHXLoginFialedLog(encryption_key, user_id, channel, log_content);
		if (result == null) {
			showDialog();
		} else {
			AddDeleteS2C addDeleteS2C = JSON.parseObject(result.toString(),
					AddDeleteS2C.class);
			System.out.println(addDeleteS2C.toString());
			sendHXLoginFialedLogUI(addDeleteS2C);
		}
	}
	@UiThread
	void sendHXLoginFialedLogUI(AddDeleteS2C addDeleteS2C) {
		JPushInterface.resumePush(getApplicationContext());
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Value assigned to smoke_flag in initView.
	 */
	String SMOKEFLAG = "2";
	/**
	 * 继续 hashes the password and registers with the current field values, showing the popup first.
	 * 取消 clears the stored smoking values and health, puts the number in
	 * BLApplication.registMobliePC, pops the stack and opens LoginActivity_.
	 */
	public void isResgistSureDialog(final Context context, String title,
			String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton("继续",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String userPasswordMd5 = ToolUtils.MD5(userPassword);
						createPopUp();
						registResponse(encryption_key, reg_mobile,
								proving_code, userPasswordMd5,
								smoke_time, smoke_day_num,
								quit_smoke_months, smoke_day_num_target,
								smoke_flag, party_code, party_channel,
								nlatitude, nlontitude,ageZone);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SaveRegistInfo
								.setSmoke_time(context,"");
						SaveRegistInfo
								.setSmoke_day_num(context, "");
						SaveUserInfo.setHealth(context, "");
						SaveRegistInfo
								.setSmoke_flag(context, "");
						BLApplication.registMobliePC = reg_mobile;
						activityStack.popActivity();
						Intent intent = new Intent(context, LoginActivity_.class);
						startActivity(intent);
						finish();
					}
				});
		builder.create();
		builder.show();
	}
}
