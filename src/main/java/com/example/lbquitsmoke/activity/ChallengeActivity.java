/*
 * Runs a breath challenge: pressing the start button starts a CapacityChallengThread that was
 * given a BallonHandler, and messages to that handler carry loudness readings in arg1 that drive a
 * rocket animation in a local WebView page through JavaScript calls. When readings fall quiet
 * after a loud stretch, or a stop message arrives, the elapsed time and a loudness figure are
 * posted to the server on a background thread. A parsed reply is copied into global fields and
 * into extras for the result screen, and then this screen finishes. A null reply starts a
 * 30-second timer that opens the result screen with zero scores and a timeout message.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.CapacityChallengThread;
import com.example.lbquitsmoke.activity.utils.ChallageDialogOne;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.ChallengeCapacityMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_challenge)
public class ChallengeActivity extends Activity {

	@ViewById(R.id.btn_back)
	ImageView btn_back;
	@ViewById(R.id.webView_challenge)
	WebView webView_challenge;
	@ViewById(R.id.btn_challenge_start)
	Button btn_challenge_start;
	private int volume;
	/**
	 * Highest reading since the blow started; replaced by the average when a quiet reading ends
	 * the blow.
	 */
	private int capacity_num = 0;
	private long startTime;
	private long endTime;
	private long totalTime;
	private CapacityChallengThread capacityChallengeThread;
	public String time_capacity;

	/**
	 * Set once a reading reaches 75 or more; a quiet reading ends the blow only after this.
	 */
	public boolean isOnLongClick = false;
	public String decibel_capacity;
	public String encryption_key;
	/**
	 * Sum of every reading the handler receives.
	 */
	int totalVolume = 0;
	/**
	 * Allows one start per visit: cleared when a blow starts and set again only in onPause.
	 */
	public boolean challageButtonBoo = true;
	ActivityStack activityStack;

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
		// The intro dialog appears only while the saved flag is set; clearing the flag before
		// showing it means it shows once.
		if (SaveUserInfo.getShowDialogBoo(getApplicationContext())) {
			SaveUserInfo.saveShowDialogBoo(getApplicationContext(), false);
			ChallageDialogOne dialog = new ChallageDialogOne(this);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
			dialogWindow.setGravity(Gravity.CENTER);
			dialog.showDialog(this);
		}
		// A new thread object on each start. Its handler is created here on the UI thread, so
		// handleMessage can drive the WebView and start activities.
		capacityChallengeThread = new CapacityChallengThread(new BallonHandler());

		CompentOnTouch cot = new CompentOnTouch();
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());

		btn_challenge_start.setOnTouchListener(cot);
		initView();
	}

	void initView() {
		webView_challenge.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		webView_challenge.getSettings().setSupportZoom(true);
		webView_challenge.getSettings().setBuiltInZoomControls(true);
		// The handler later calls start(), slow1(), fast2() and stop() on this page.
		webView_challenge.loadUrl("file:///android_asset/rocket.html");
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Reset so the button can start a new blow after the screen comes back; any running thread
		// is stopped.
		challageButtonBoo = true;

		if (capacityChallengeThread != null) {
			capacityChallengeThread.stopThead();
			isOnLongClick = false;
		}
	}

	class CompentOnTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.btn_challenge_start:
				onTouchChange(event.getAction());
				btn_challenge_start.setFocusable(false);
				break;
			default:
				break;
			}
			// Returning true consumes every touch, so the button gets no click or long-press
			// handling of its own.
			return true;
		}
	}

	@Click(R.id.btn_back)
	void btn_back() {
		if (capacityChallengeThread != null) {
			capacityChallengeThread.stopThead();
		}
		finish();
	}

	@Background
	void challengeCapacity(String time_capacity, String deciBel_capacity) {
		Object data = LBDataManager.challengeCapacity(encryption_key,
				SaveUserInfo.getUserId(getApplicationContext()), time_capacity,
				deciBel_capacity);

		if (data == null) {
			new Thread(run).start();
		} else {
			ChallengeCapacityMsgS2C challengeResponse = JSON.parseObject(
					data.toString(), ChallengeCapacityMsgS2C.class);
			System.out.println(challengeResponse.toString());
			challengeCapacityResponse(challengeResponse);
		}
	}

	@UiThread
	void showDialog() {
		DisplayUtil.showToast(
				getResources().getString(R.string.system_error_hint), this);
	}

	@UiThread
	void challengeCapacityResponse(
			ChallengeCapacityMsgS2C challengeCapacityMsgS2C) {
		if (challengeCapacityMsgS2C.msg == 0) { // 正确挑战过才会赋值
			BLApplication.challengeBoo = true;
		} else {
			// 出现错误
			DisplayUtil.showToast(challengeCapacityMsgS2C.msginfo, this);
		}

		// 分数为空时显示0
		if (challengeCapacityMsgS2C.vital_score.equals("")) {
			challengeCapacityMsgS2C.vital_score = "0";
		}
		btn_challenge_start.setFocusable(true);
		// The result is also copied to BLApplication static fields, so later screens can read it
		// without this intent; finish() then removes this screen from the back stack.
		Intent intent = new Intent(getApplicationContext(),
				ChallengeResualtActivity_.class);
		intent.putExtra("discription", challengeCapacityMsgS2C.discription);
		intent.putExtra("vital_score", challengeCapacityMsgS2C.vital_score);
		intent.putExtra("vital_capacity",
				challengeCapacityMsgS2C.vital_capacity + "");
		BLApplication.discription = challengeCapacityMsgS2C.discription;
		BLApplication.vital_capacity = challengeCapacityMsgS2C.vital_capacity;
		BLApplication.vital_score = challengeCapacityMsgS2C.vital_score;
		startActivity(intent);
		finish();
	}

	/**
	 * Only ACTION_DOWN is handled. startTime is reset on every press, even when challageButtonBoo
	 * blocks a new start, so the measured time runs from the latest press.
	 */
	private void onTouchChange(int eventAction) {
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			startTime = System.currentTimeMillis();
			if (challageButtonBoo) {
				capacity_num = 0;
				capacityChallengeThread.startThead();
				webView_challenge.loadUrl("javascript:start()");
				challageButtonBoo = false;
				Log.e("MotionEvent.ACTION_DOWN", "我被点击了~~~~~~~！");
			}
			break;
		}
	}

	class BallonHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				volume = msg.arg1;
				// capacity_num keeps the loudest reading since the blow started, which the stop
				// message (what 0) sends.
				if (volume > capacity_num) {
					capacity_num = volume;
				}
				endTime = System.currentTimeMillis();
				// 计算出持续时间
				totalTime = endTime - startTime;
				Log.e("============分贝值===========", volume + "");
				Log.e("============总耗时为===========", totalTime + "");
				// 累加分贝值
				totalVolume += volume;
				// Readings from 50 to 74, or of 100 and over, change neither the animation nor
				// isOnLongClick, but they still add to the total and the time.
				if (volume >= 75 && volume < 85) {
					// 减速
					webView_challenge.loadUrl("javascript:slow1()");
					isOnLongClick = true;
				} else if (volume >= 85 && volume < 100) {
					// 加速
					webView_challenge.loadUrl("javascript:fast2()");
					isOnLongClick = true;
				} else if (volume < 50 && isOnLongClick == true) {
					// 停止
					capacityChallengeThread.stopThead();
					isOnLongClick = false;
					// pi=总容量/总时间
					// A blow under 100 ms counts as one tenth of a second, not as zero.
					int totalNum = Math.max(Integer
							.parseInt(String.valueOf(totalTime)) / 100, 1);
					// Integer division, for example: 2,350 ms gives 23 tenths, and a total of
					// 1,840 gives 1840 / 23 = 80, which is sent with the time.
					capacity_num = totalVolume / totalNum;
					Log.e("============总肺活量阿嫂地方===========", totalVolume + "");
					Log.e("============pi平均分贝===========", capacity_num + "");
					challengeCapacity(String.valueOf(totalTime),
							String.valueOf(capacity_num));
					Log.e("MotionEvent.ACTION_DOWN", "按钮被抬起了~~~~~~~！");
					webView_challenge.loadUrl("javascript:stop()");
				}
			} else if (msg.what == 0) {
				// 停止
				capacityChallengeThread.stopThead();
				isOnLongClick = false;
				challengeCapacity(String.valueOf(totalTime),
						String.valueOf(capacity_num));
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so the timeout message is handled there and
	 * can start the result screen.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				BLApplication.challengeBoo = true;
				btn_challenge_start.setFocusable(true);
				Intent intent = new Intent(getApplicationContext(),
						ChallengeResualtActivity_.class);
				intent.putExtra("discription", "连接服务器超时请稍等再试~");
				intent.putExtra("vital_score", "0");
				intent.putExtra("vital_capacity", "0");
				BLApplication.discription = "连接服务器超时请稍等再试~";
				BLApplication.vital_capacity = "0";
				BLApplication.vital_score = "0";
				startActivity(intent);
				finish();
			}
		}
	};
	/**
	 * A single shared instance: once it has fired, isRun stays false, so starting it again ends at
	 * once with no second timeout. Its startTime is taken when the activity is built, so the 30
	 * seconds count from then, checked every 50 ms.
	 */
	Runnable run = new Runnable() {
		// 计时循环是否继续
		boolean isRun = true;
		long startTime = System.currentTimeMillis();
		// 记录循环耗得时间
		long enableTime;
		@Override
		public void run() {
			while (isRun) {
				enableTime = System.currentTimeMillis() - startTime;
				// 超过30秒视为连接超时
				if (enableTime >= 1000 * 30) {
					Message message = new Message();
					message.what = 1;
					message.obj = "demo"; // 这里可以随便定义
					// 发送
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
}
