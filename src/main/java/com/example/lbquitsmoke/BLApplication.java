/*
 * Sets up process-wide state when the app process starts, and holds the static flags, codes and
 * current foreground activity that other screens read and write. onCreate publishes the instance,
 * initialises the chat helper, subscribes to the event bus, tracks resumed and destroyed
 * activities, and wires up location, push and image loading. Server events posted on the bus
 * arrive in the two onEventMainThread handlers. Request events drive a counted full-screen loading
 * popup over the resumed activity. Error events end that loading and toast a mapped message. Login
 * identity is kept by the chat helper, and contacts are cached lazily from UserDao.
 */
package com.example.lbquitsmoke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.easemob.EMCallBack;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.chatuidemo.DemoHXSDKHelper;
import com.example.lbquitsmoke.constant.ErrorCode;
import com.example.lbquitsmoke.db.UserDao;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;
import com.example.lbquitsmoke.domain.User;
import com.example.lbquitsmoke.event.MklServerErrorEvent;
import com.example.lbquitsmoke.event.MklServerRequestEvent;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmoke.parser.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class BLApplication extends Application {
	public static Context applicationContext;
	private static BLApplication instance;
	private static BLApplication hx_instance;
	// login user name
	public final String PREF_USERNAME = "username";
	/**
	 * Set by the lifecycle callback in onCreate each time an activity resumes; the loading popup
	 * is shown over this activity's content view.
	 */
	public static Activity currentActivity = null;
	public static String currentUserNick = "";
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	public static String Tencent_APPID="YOUR_TENCENT_APPID";
	public static String Weibo_APPKEY="YOUR_WEIBO_APPKEY";
	private static final String TAG = "JPush";
	
	public MyLocationListener mMyLocationListener;
	public Vibrator mVibrator;
	public String nlatitude;
	public String nlontitude;
	public static String versionCode="1.0.7";// 版本号
	public static String imageKey;//图片key
	public static final String Weibo_APPkey=null;	
	public static String currentTab="home";
	public static String type_today="1";//数据看板-今日
	public static String type_suppress="2";//数据看板-抑制
	public static String type_smoke="3";//数据看板-吸烟
	public static int firstLogin=0;//是否首次登陆
	public static boolean firstPhotoImage=false;
	public static boolean updateModel=true;
	public static boolean BLACKCONTACTBOO=false;
	public static int contact_apply=0;
	public static boolean perfectUserInfo=false;
	public static boolean bannerFirstBoo=true;
	public static boolean firstShitHeaderBoo=true;
	public static int isForceUpdate=0;
	public static boolean challengeBoo=false;
	public static String imageMoreKey=null;
	public static boolean updateTime=true;
	public static int REGIST_MODEL=1;
	public static int diffDay=1;
	public static int offset=1000;
	
	public static boolean isUpdatePlan=false;
	
	public static boolean isMine=false;
	
	public static boolean isMineCenter=false;
	
	public static boolean isUpdateManager=false;
	
	public static boolean isPlaneUpdate=true;
	
	
	
	public static boolean isShare=true;
	
	public static int WachartTyple=0;
	
	public static int QQTyple=0;	
	
	public static int ShareTyple=0;
	
	public static int WXShareSuccess=0;	
	
	public static boolean hasLogin=false;
	
	public static Date lastUpdateTime=null;
	
	public static boolean FragmentChange=false;
	
	public static String WachartCode; //微信code
	public static int wachatLoginRegist;
	
	public static String encryption_key="YOUR_ENCRYPTION_KEY";
	public static String party_channel_qq="1";
	public static String party_channel_wechat="2";
	public static String party_channel_weibo="3";
	public static String party_channel_mobile="-1";
	
	public static String vital_capacity;
	public static String vital_score;
	public static String discription;
	
	public static String party_type_mobile="1";
	public static String party_type_third="2";
	public static String party_type_third_bind="3";	
	
	public static boolean contact_show_icon=false;
	public static String registMobliePC="";
	// //定义屏幕宽高
	public int windowWidth, windowHeight;
	// //屏幕大小值
	public float density;

	public static String operationContactBoo;

	/**
	 * Loads contacts from UserDao only when a user name is known and nothing is cached yet. A null
	 * cache means not loaded, so with no user name this returns null and tries again on later
	 * calls.
	 */
	public Map<String, User> getContactList() {
		if (getUserName() != null && contactList == null) {
			UserDao dao = new UserDao(applicationContext);
			contactList = dao.getContactList();
		}
		return contactList;
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		// Replaces the cached map; passing null makes the next getContactList reload from the
		// database.
		this.contactList = contactList;
	}

	/**
	 * 设置陌生人user list到内存中
	 * 
	 * @param List
	 */
	public void setStrangerList(Map<String, User> List) {
	}

	private Map<String, User> contactList;

	public static BLApplication getInstance() {
		return instance;
	}

	public TextView exit;

	public TextView trigger;

	public TextView logMsg;

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		// Set first, because getContactList, getWindowSize and getInstance all depend on these
		// statics.
		applicationContext = this;
		instance = this;
		hxSDKHelper.onInit(applicationContext);
		registerParser();

		// Registers this object so the onEventMainThread handlers below receive posted
		// MklServerErrorEvent and MklServerRequestEvent objects on the main thread.
		EventBus.getDefault().register(this);
		// 记录前台的Activity，请求的加载框显示在它上面
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {
				// Keeps ActivityStack in step with activities that push themselves on start, such
				// as the about screen.
				ActivityStack.getInstance().removeActivity(activity);
			}
		});

		getDeviceUid();

		// Location updates arrive on MyLocationListener, which stores and persists the
		// coordinates.
		mLocationClient = new LocationClient(getApplicationContext());
		// 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configuration);

	}

	/**
	 * Fills the instance's windowWidth, windowHeight and density fields from the default display's
	 * metrics.
	 */
	private void getWindowInfo() {
		/** 取得窗口属性 */
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕分辨率
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		// 窗口的宽度
		windowWidth = metric.widthPixels;
		// 窗口高度
		windowHeight = metric.heightPixels;
		// 窗口的屏幕密度
		density = metric.density;
	}

	/**
	 * 当post一个事件，server返回后，所有接收对应事件的都会处理
	 * 
	 * 当错误发生时，清楚界面显示 和弹出通知提示框
	 * 
	 * @param event
	 */
	public void onEventMainThread(MklServerErrorEvent event) {
		// A parameter of exactly "hello world" is ignored entirely: the loading popup is not ended
		// and nothing is shown.
		if (!"hello world".equals(event.parm.toString())) {
			// Ends one pending request, so the loading popup's count drops before the error is
			// reported.
			EventBus.getDefault().post(
					new MklServerRequestEvent("onRequestEnd"));
			String error = "";
			// Other values starting with "hello" end loading silently. Any other value must be a
			// decimal integer error code, otherwise parseInt throws NumberFormatException.
			if (event.parm.toString().startsWith("hello")) {
				error = "";
			} else {
				error = ErrorCode.getErrorMsg(Integer
						.parseInt(event.parm.toString()));
			}

			// Only a non-empty message from ErrorCode is toasted.
			if (!StringUtils.isEmpty(error)) {
				DisplayUtil.showToast(error, this);
			}
		}

	}

	/**
	 * Count of requests still awaiting an end event; the popup stays up while it is above zero.
	 */
	private int requestNum;
	private PopupWindow requestPopup;

	public void onEventMainThread(MklServerRequestEvent event) {
		// Example: two "onRequest" events raise the count to 2 and show the popup once. The first
		// end event leaves 1, so the popup stays visible; the second reaches 0 and dismisses it.
		if (event.type == "onRequest") {
			requestNum++;
			// The popup is inflated once, sized to the full window, and reused for later requests.
			if (requestPopup == null) {
				View ui = LayoutInflater.from(this).inflate(
						R.layout.layout_reqloading, null);
				requestPopup = new PopupWindow(ui, getWindowSize().x,
						getWindowSize().y);
			}
			if (!requestPopup.isShowing()) {
				View parent = currentActivity
						.findViewById(android.R.id.content);
				// If the foreground content view is not shown, the increment is undone, so this
				// request never holds the count above zero.
				if (parent.isShown()) {
					requestPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
				} else {
					requestNum--;
				}

			}
		} else {
			requestNum--;
			// Clamping at zero stops surplus end events, such as those for requests undone above,
			// from driving the count negative and delaying dismissal for later requests.
			requestNum = Math.max(0, requestNum);
			if (requestPopup != null && requestPopup.isShowing()
					&& requestNum <= 0) {
				requestPopup.dismiss();
			}
		}

	}

	private void registerParser() {

	}

	/**
	 * 获取屏幕宽高
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public static android.graphics.Point getWindowSize() {
		// Depends on instance having been set in onCreate; returns a new Point holding the default
		// display's size in pixels.
		android.graphics.Point pt = new android.graphics.Point();
		WindowManager wm = (WindowManager) BLApplication.getInstance()
				.getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(pt);
		return pt;
	}

	/**
	 * 获取设备的唯一标识，deviceId,注意 ：需要在 manifest中 加入
	 * "android.permission.READ_PHONE_STATE" 权限。
	 * 
	 * @return
	 */
	public String getDeviceUid() {
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null result into the text "null", so hashCode can always
		// be called.
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the Android ID hash. The low 64 bits put the device ID hash
		// in the upper half and the SIM serial hash, taken unsigned, in the lower half.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		// Example: a SIM serial hash of -1 masked with 0xffffffffL becomes 0x00000000ffffffff, so
		// sign extension cannot overwrite the device hash in the upper half.
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}

	/**
	 * Identity and credentials live in hxSDKHelper; this getter, getPassword and both setters only
	 * delegate to it.
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * Logout is handed entirely to the helper, with emCallBack passed through unchanged.
	 */
	public void logout(boolean isGCM, final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM, emCallBack);

	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			// Coordinates are kept as strings on the application instance and also saved through
			// SaveRegistInfo.
			nlatitude = String.valueOf(location.getLatitude());
			nlontitude = String.valueOf(location.getLongitude());

			SaveRegistInfo.setNlatitude(getApplicationContext(), nlatitude);
			SaveRegistInfo.setNlontitude(getApplicationContext(), nlontitude);
			Log.i("=========nlatitude=========", nlatitude);
			Log.i("=========nlontitude=========", nlontitude);
		}
	}

	public LocationClient mLocationClient;

	public String mLocationResult;

}
