/*
 * Final registration step: it reloads the answers earlier pages saved in SaveRegistInfo and
 * SaveUserInfo, shows the health index, and lets the user choose between flag "1" (target 0) and
 * flag "2" with a daily target of 7, 10 or 15, saving each choice at once. onStart configures and
 * starts location, then initView fills the fields that btn_regist_start sends. Unless
 * perfectUserInfo is set or the saved channel is the qq, wechat or weibo party channel,
 * registering hands off to RegistActivity_. Otherwise registResponse posts in the background,
 * registUpdate stores the result on the UI thread, and LoginChatuiServce logs into the chat server
 * before MainActivity opens.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.RegistHealthCircleBar;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.AddDeleteS2C;
import com.example.lbquitsmoke.net.msg.user.RegistMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_regist_start)
public class RegistStartActivity extends Activity {
	
	// 定位相关
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor = "gcj02";
	/**
	 * Shared client taken from BLApplication in onCreate; InitLocation must set its options before
	 * onStart starts it, and registUpdate stops it after a successful registration.
	 */
	public LocationClient mLocationClient;
	
	ActivityStack activityStack;
	@ViewById(R.id.btn_regist_start)
	Button btn_regist_start;
	@ViewById(R.id.tv_healthIndexPercent_start)
	TextView tv_healthIndexPercent_start;
	@ViewById(R.id.btn_back)
	ImageView btn_back;
	@ViewById(R.id.btn_num3)
	RadioButton btn_num3;
	@ViewById(R.id.tv_hint1)
	TextView tv_hint1;
	@ViewById(R.id.tv_hint2)
	TextView tv_hint2;
	@ViewById(R.id.btn_num15)
	RadioButton btn_num15;
	@ViewById(R.id.btn_num10)
	RadioButton btn_num10;
	@ViewById(R.id.btn_num7)
	RadioButton btn_num7;
	private double width, width_num;
	private double fDensity, fDensity_num;
	private DisplayMetrics displaysMetrics;
	private String numbers, months;
	private String day_smoke_num;
	private String smoke_month;
	private PopupWindow popup;
	private View popupUI;
	public String encryption_key;
	private String ageZone;
	// 注册参数
	public String reg_mobile;// 手机号码
	public String proving_code;// 验证码
	public String userPassword;// 密码
	public String userPasswordMd5;// 密码MD5
	public String smoke_time;// 开始吸烟时间
	public String party_code;// 渠道号
	public String party_channel;// 渠道
	public String smoke_day_num;// 每天吸烟量
	public String smoke_day_num_target;// 每天吸烟目标
	public String nlontitude;
	public String nlatitude;
	public String user_id;
	// 戒烟模式标记
	public String smoke_flag;
	@ViewById(R.id.health_detailindex_circlebar)
	RegistHealthCircleBar health_detailindex_circlebar;
	@ViewById(R.id.btn_login)
	Button btn_login;

	private String health_index;
	/**
	 * Written to SaveRegistInfo when the chat login fails; it starts as "false".
	 */
	public String HXLoginFlag="false";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationClient = ((BLApplication) getApplication()).mLocationClient;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Options are set before start, and initView runs before the writes below because it gives
		// smoke_flag its default; with a null flag the equals call would throw.
		InitLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();
		initView();
		SaveRegistInfo.setSmoke_flag(getApplicationContext(), smoke_flag);
		// Model month pairs with the flag the same way the choice buttons do: "3" for flag "1" as
		// in btn_num3, "0" for the target modes.
		SaveRegistInfo.setModelMonth(getApplicationContext(), smoke_flag.equals("1") ? "3" : "0");
		SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(),
				smoke_day_num_target);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// The progress popup from createPopUp can still be showing when another activity opens,
		// for example RegistActivity_, so it is dismissed here.
		if (popup != null) {
			popup.dismiss();
		}
		// 清除已填写的评估信息
		if (BLApplication.perfectUserInfo) {
			SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
			SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
			SaveUserInfo.setHealth(getApplicationContext(), "");
			SaveRegistInfo.setSmoke_flag(getApplicationContext(), "");
		}
	}

	public void initView() {

		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
		// 注册参数
		reg_mobile = SaveRegistInfo.getReg_mobile(getApplicationContext());
		proving_code = SaveRegistInfo.getProving_code(getApplicationContext());
		userPassword = SaveRegistInfo.getUserPassword(getApplicationContext());
		smoke_time = SaveRegistInfo.getSmoke_time(getApplicationContext());
		smoke_day_num = SaveRegistInfo.getSmoke_day_num(getApplicationContext());
		ageZone = SaveRegistInfo.getMemeberHeader(getApplicationContext());
		// A saved party code is kept only while no mobile is saved; otherwise "-1" is stored and
		// read back, e.g. a saved code together with a saved mobile yields "-1".
		if (!SaveRegistInfo.getParty_code(getApplicationContext()).equals("")
				&& reg_mobile.equals("")) {
			party_code = SaveRegistInfo.getParty_code(getApplicationContext());
		} else {
			SaveRegistInfo.setParty_code(getApplicationContext(), "-1");
			party_code = SaveRegistInfo.getParty_code(getApplicationContext());
		}
		// Same rule for the channel: with a saved mobile, or no saved channel, it becomes
		// BLApplication.party_channel_mobile.
		if (!SaveRegistInfo.getParty_channel(getApplicationContext()).equals("")
				&& reg_mobile.equals("")) {
			party_channel = SaveRegistInfo
					.getParty_channel(getApplicationContext());
		} else {
			SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_mobile);
			party_channel = SaveRegistInfo
					.getParty_channel(getApplicationContext());
		}
		if (!userPassword.equals("")) {
			userPasswordMd5 = userPassword;// 存的已是MD5
		} else {
			userPasswordMd5 = "";
		}

		// 戒烟数据

		if (smoke_flag == null) {// 首次进入时默认完全戒烟，回来时保留已选的模式
			smoke_flag = "1";// 戒烟模式标记
			smoke_day_num_target = "0";// 抽烟目标
		}
		// An empty stored health value becomes "0" so Integer.valueOf below gets a number.
		if (SaveUserInfo.getHealth(getApplicationContext()).equals("")) {
			health_index = "0";
		} else {
			health_index = SaveUserInfo.getHealth(getApplicationContext());
		}
		health_detailindex_circlebar.update(Integer.valueOf(health_index), 10);
		// The percentage text comes from the launching intent's "healthIndexPercent" extra, not
		// from storage.
		tv_healthIndexPercent_start.setText(getIntent().getStringExtra(
				"healthIndexPercent"));

		// 地理位置信息
		nlatitude = SaveRegistInfo.getNlatitude(getApplicationContext());
		nlontitude = SaveRegistInfo.getNlontitude(getApplicationContext());

		// Registered in the shared ActivityStack so LoginChatuiServce and btn_login can later call
		// popActivity on it.
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);

	}

	@Click
	void btn_back() {
		finish();
	}

	// 立即注册
	@Click
	void btn_regist_start() {
		// The popup is shown before the branch, so in the hand-off branch it stays up until
		// onPause dismisses it.
		createPopUp();
		// 如果不是渠道过来，不用直接注册
		if (!BLApplication.perfectUserInfo
				&& !SaveRegistInfo.getParty_channel(getApplicationContext())
						.equals(BLApplication.party_channel_qq)
				&& !SaveRegistInfo.getParty_channel(getApplicationContext())
						.equals(BLApplication.party_channel_wechat)
				&& !SaveRegistInfo.getParty_channel(getApplicationContext())
						.equals(BLApplication.party_channel_weibo)) {
			Intent intent = new Intent(getApplicationContext(),
					RegistActivity_.class);
			startActivity(intent);
		} else {
			// The stored MD5 goes in as the password, and the model month is read from
			// SaveRegistInfo rather than a field, so it reflects the last button choice or
			// onStart's default.
			registResponse(encryption_key, reg_mobile, proving_code,
					userPasswordMd5, smoke_time, smoke_day_num,
					SaveRegistInfo.getModelMonth(getApplicationContext()),
					smoke_day_num_target, smoke_flag, party_code, party_channel,
					nlatitude, nlontitude);
		}

	}

	@Background
	void registResponse(String encryption_key, String reg_mobile,
			String proving_code, String userPassword, String smoke_time,
			String smoke_day_num, String quit_smoke_months,
			String smoke_day_num_target, String smoke_flag, String party_code,
			String party_channel, String locationX, String locationY) {
		// Runs on a background thread; party_code is passed twice and ageZone comes from the field
		// set in initView. A null result is treated as a failed request and only produces a toast
		// through showDialog.
		Object object = LBDataManager.RegistMember(encryption_key, reg_mobile,
				proving_code, userPassword, smoke_time, smoke_day_num,
				quit_smoke_months, smoke_day_num_target, smoke_flag,
				party_code, party_channel, locationX, locationY,party_code,ageZone);
		if (object == null) {
			showDialog();
		} else {
			RegistMsgS2C response = JSON.parseObject(object.toString(),
					RegistMsgS2C.class);
			System.out.println(response.toString());
			registUpdate(response);
		}
	}

	@UiThread
	void registUpdate(RegistMsgS2C response) {
		if (popup != null) {
			popup.dismiss();
		}
		// msg 0 is treated as success; any other value just shows msginfo and leaves the user here
		// with the popup closed.
		if (response.msg == 0) {
			DisplayUtil.showToast(response.msginfo, this);
			SaveRegistInfo.setReg_mobile(getApplicationContext(), "");
			// 保存个人信息
			SaveUserInfo.saveUserRegistInfo(getApplicationContext(), response);
			SaveUserInfo.saveLoginBoo(getApplicationContext(), true);
			BLApplication.firstLogin = 1;
			// 停止定位服务
			mLocationClient.stop();

			// 重置抑制数值和个人分数
			SaveUserInfo.saveSuppressNum(getApplicationContext(), 0);
			SaveUserInfo.saveMyNumScroe(getApplicationContext(), "");
			SaveUserInfo.saveMyNum(getApplicationContext(), "");
			if (SaveRegistInfo.getSmoke_flag(getApplicationContext()).equals(
					"")) {

			} else {

			}
			BLApplication.perfectUserInfo = false;
			// Kept in a field because the chat login's onError path sends it in the failure log;
			// the chat password below is ToolUtils.MD5 of a fixed prefix joined with this id.
			user_id = response.user_id;
			// 注册后直接登录
			LoginChatuiServce(response.user_id,
					ToolUtils.MD5("SALT_PLACEHOLDER_" + response.user_id));

		} else {
			DisplayUtil.showToast(response.msginfo, this);

		}
	}

	/**
	 * 登陆环信服务器
	 * 
	 * @param currentUsername
	 * @param currentPassword
	 */
	public void LoginChatuiServce(final String currentUsername,
			final String currentPassword) {

		// Both outcomes end on MainActivity: onSuccess stores the credentials in BLApplication and
		// opens it directly, while onError first posts a failure log and sendHXLoginFialedLogUI
		// opens it; only a null log response leaves the user here with a toast.
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {
					// 登陆成功，跳转页面
					@Override
					public void onSuccess() {
						// 设置当前用户
						BLApplication.getInstance().setUserName(currentUsername);
						BLApplication.getInstance().setPassword(currentPassword);
						
						// The singleton is fetched again before popping, and the pop is skipped if
						// initView never set the field.
						if (activityStack != null) {
							activityStack = ActivityStack.getInstance();
							activityStack.popActivity();
						}

						// 允许接收推送消息
						JPushInterface.resumePush(getApplicationContext());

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
						// The error callback switches to the UI thread before writing to storage
						// and starting the background log request.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								SaveRegistInfo.setHXLoginFlag(getApplicationContext(), HXLoginFlag);
								sendHXLoginFialedLog(encryption_key, user_id, "2", message);
							}
						});
					}
				});
	}
	
	@Background 
	void sendHXLoginFialedLog(String encryption_key, String user_id,
			String channel, String log_content) {
		Object object = LBDataManager.getHXLoginFialedLog(encryption_key, user_id, channel, log_content);
		if (object == null) {
			// A null result toasts through showDialog and does not continue to MainActivity.
			showDialog();
		} else {
			AddDeleteS2C response = JSON
					.parseObject(object.toString(), AddDeleteS2C.class);
			System.out.println(response.toString());
			sendHXLoginFialedLogUI(response);
		}
	}
	
	@UiThread
	void sendHXLoginFialedLogUI(AddDeleteS2C response) {
		// Same end state as the success path whatever the log response says: push resumed,
		// MainActivity opened, this screen finished.
		JPushInterface.resumePush(getApplicationContext());
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
		
	}

	@UiThread
	void showDialog() {
		// popup is created by btn_regist_start before either background request starts, so it is
		// set whenever this runs.
		popup.dismiss();
		DisplayUtil
				.showToast(getResources()
						.getString(R.string.system_error_hint), this);
	}

	@Click
	void btn_num3() {
		// Target 0 with flag "1" and model month "3"; the three target buttons below all use flag
		// "2" with model month "0" and differ only in the target and hint text.
		smoke_day_num_target = "0";
		smoke_flag = "1";
		SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(),
				smoke_day_num_target);
		SaveRegistInfo.setSmoke_flag(getApplicationContext(), smoke_flag);
		SaveRegistInfo.setModelMonth(getApplicationContext(), "3");
		tv_hint1.setText(getResources().getString(R.string.smoke_more_person1));
	}

	@Click
	void btn_num7() {
		smoke_day_num_target = "7";
		smoke_flag = "2";
		SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(),
				smoke_day_num_target);
		SaveRegistInfo.setSmoke_flag(getApplicationContext(), smoke_flag);
		SaveRegistInfo.setModelMonth(getApplicationContext(), "0");
		tv_hint1.setText(getResources().getString(R.string.smoke_more_person2));
	}

	@Click
	void btn_num10() {
		smoke_day_num_target = "10";
		smoke_flag = "2";
		SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(),
				smoke_day_num_target);
		SaveRegistInfo.setSmoke_flag(getApplicationContext(), smoke_flag);
		SaveRegistInfo.setModelMonth(getApplicationContext(), "0");
		tv_hint1.setText(getResources().getString(R.string.smoke_more_person2));
	}

	@Click
	void btn_num15() {
		smoke_day_num_target = "15";
		smoke_flag = "2";
		SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(),
				smoke_day_num_target);
		SaveRegistInfo.setSmoke_flag(getApplicationContext(), smoke_flag);
		SaveRegistInfo.setModelMonth(getApplicationContext(), "0");
		tv_hint1.setText(getResources().getString(R.string.smoke_more_person));
	}

	// 注册登陆
	@Click
	void btn_login() {
		// Clears the assessment answers, as onPause does in the perfect-info case, before
		// switching to LoginActivity_.
		SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
		SaveUserInfo.setHealth(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_flag(getApplicationContext(), "");
		activityStack.popActivity();
		Intent intent = new Intent(getApplicationContext(), LoginActivity_.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 初始化定位
	 */
	private void InitLocation() {
		// Rebuilt on every onStart, so the same options apply each time the shared client is
		// started again.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置坐标类型
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);
	}

	@UiThread
	public void createPopUp() {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View parent = findViewById(android.R.id.content);
		// The window is sized to BLApplication.getWindowSize() and centred on the content view, so
		// it covers the screen while a request runs; registUpdate and showDialog dismiss it.
		popupUI = inflater.inflate(R.layout.layout_upload, null);
		// 计算窗口大小
		popup = new PopupWindow(popupUI, BLApplication.getWindowSize().x,
				BLApplication.getWindowSize().y);
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

}
