/*
 * Robolectric tests for MainActivity's home tab: figures drawn from the saved profile, the
 * ended-plan dialog, the resist and smoke buttons, offline counting and its later upload, the pet,
 * the evening prompt, the guide, the version offer and failed requests. setUp only sets app flags;
 * each test calls login to register and save a profile, then open to build MainActivity while
 * keeping its controller so lifecycle steps can be replayed on the same screen. Clicks go through
 * tap, which first advances the main looper a second so the app's repeat guard never drops them.
 * Going offline clears the active NetworkInfo, and BackgroundExecutor is swapped for a list when a
 * test must choose when, and in what order, background tasks run.
 */
package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.activity.FillDataActivity;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.UpdatePlanActivity_;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;
import com.example.lbquitsmoke.thirdlogin.utils.WeiBoShareActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private Backend backend;
	private Application app;
	private String userId;
	/**
	 * Kept so a test can take the same screen through pause, stop, restart and resume, which runs
	 * its onStart again.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	/**
	 * Connection info saved by offline(true) and put back by offline(false); null until
	 * offline(true) runs.
	 */
	private NetworkInfo network;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.start();
		app = RuntimeEnvironment.getApplication();
		BLApplication.isUpdateManager = true;
		BLApplication.challengeBoo = false;
		// Marks the guide as seen so it doesn't open over the home tab; guide tests set it back to
		// false.
		SaveUserInfo.saveGuidIntroductionBoo(app, true);
	}

	/** Registers an account (18 years, 20 a day, target 12) and saves its profile as login does. */
	private void login() {
		// The nanoTime suffix gives every call a value no earlier registration used.
		Object answer = LBDataManager.RegistMember("", "", "", "", "18", "20", "0", "12", "2", "qq" + System.nanoTime(), "1", "31.2", "121.4", "", "1");
		LoginMsgS2C profile = JSON.parseObject(answer.toString(), LoginMsgS2C.class);
		SaveUserInfo.saveUserInfo(app, profile);
		userId = profile.user_id;
	}

	/** The day key the home tab's daily reset writes on the day's first open. */
	private void openedToday() {
		// Time.month counts from 0, so on 5 March the key written is "5/2", the same form the home
		// tab compares against.
		Time now = new Time();
		now.setToNow();
		SaveUserInfo.saveCurrentTime(app, now.monthDay + "/" + now.month);
	}

	private void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/** The server's date today, when a plan ends on its last day. */
	private static String today() {
		// Written to plan_end_time, this makes the plan end today, which raises the ended-plan
		// dialog when home opens.
		return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
	}

	private TextView text(int id) {
		return (TextView) main.findViewById(id);
	}

	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// The app's toasts are read through their own tv_toast view; null when no toast has been
		// shown.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	/** Taps a view a second after the last tap (the app ignores a tap within half a second of the last). */
	private void tap(int id) {
		// idleFor also runs main-looper work due within that second, so updates posted by the
		// previous tap are handled first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view(id).performClick();
	}

	private void waitText(int id, String text) throws Exception {
		// Polls until the view shows exactly the given text, so a reply that arrives late still
		// passes.
		TestApp.waitFor(() -> text.equals(text(id).getText().toString()));
	}

	private void offline(boolean off) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (off) {
			network = manager.getActiveNetworkInfo();
		}
		// Going online again restores the saved info; calling offline(false) without an earlier
		// offline(true) sets null and leaves the app offline.
		shadowOf(manager).setActiveNetworkInfo(off ? null : network);
	}

	/** Today's profile as the server now computes it. */
	private LoginMsgS2C serverProfile() {
		// Fetched from the server directly, so the test sees its totals rather than the app's
		// saved copy.
		return JSON.parseObject(LBDataManager.updateUserInfo("", userId).toString(), LoginMsgS2C.class);
	}

	/** Sets the clock to 20:10, in the evening prompt's window, and returns that day of the month. */
	private static int evening() {
		// Epoch zero in the local zone plus one day: in a zone ahead of UTC that is the 2nd of the
		// month, behind UTC the 1st, and 20:10 is then set on that day.
		Calendar evening = Calendar.getInstance();
		evening.setTimeInMillis(0);
		evening.add(Calendar.DAY_OF_MONTH, 1);
		evening.set(Calendar.HOUR_OF_DAY, 20);
		evening.set(Calendar.MINUTE, 10);
		SystemClock.setCurrentTimeMillis(evening.getTimeInMillis());
		return evening.get(Calendar.DAY_OF_MONTH);
	}

	private static int color(View view) {
		// The grade labels are tinted through a GradientDrawable background, so their color is the
		// default of its ColorStateList.
		return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void dayFiguresComeFromTheProfile() throws Exception {
		login();
		LBDataManager.suppressSmoke("", userId, "2", "3", "7", "1");
		LBDataManager.smokeMy("", userId, "3", "1", "7", "1");
		// Saving the server's updated profile before opening is what puts 3 resisted and 1 smoked
		// today on the home tab.
		SaveUserInfo.saveUserInfo(app, JSON.parseObject(LBDataManager.updateUserInfo("", userId).toString(), LoginMsgS2C.class));
		// Without today's key the daily reset would run on open and the counts would not come from
		// this profile.
		openedToday();
		open();
		// value is a private field of the circle bar, read by reflection.
		assertEquals(4, (int) ReflectionHelpers.getField(main.findViewById(R.id.health_index_circlebar), "value"));
		assertEquals("12", text(R.id.tv_hope_smoke_day_num).getText().toString());
		assertEquals("3", text(R.id.tv_sumQuitSmoke).getText().toString());
		assertEquals("3", text(R.id.tv_suppression_smoke).getText().toString());
		assertEquals("1", text(R.id.tv_smoke_today_num).getText().toString());
		assertEquals("您的健康指数为4分（满分10分）", text(R.id.index_desc).getText().toString());
		assertEquals(0xFFE53935, color(text(R.id.vital_capacity_desc)));
		assertEquals(0xFFFBC02D, color(text(R.id.tv_respiratory_disease_grade)));
		assertEquals("低", text(R.id.tv_apoplexy_desc).getText().toString());
		assertEquals(0xFF1E88E5, color(text(R.id.tv_apoplexy_desc)));
		// 四个标签，首页选中；点 PK 标签切过去，首页隐藏
		ViewGroup tabs = (ViewGroup) view(R.id.tab_bg);
		assertEquals(4, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).isSelected());
		// Clicking the PK tab must select it and hide the home page's buttons once the transaction
		// has run.
		tabs.getChildAt(1).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(view(R.id.btn_smoke_suppress).isShown());
	}

	@Test
	public void endedPlanAsksAndCancelKeepsTheTarget() throws Exception {
		login();
		backend.users.get(userId).put("plan_end_time", today());
		// Thirteen smoked against a target of 12 on the plan's last day gives the failure hint;
		// the next test, without smoking, gets the success hint.
		LBDataManager.smokeMy("", userId, "3", "13", "7", "1");
		open();
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.update_plane_fial), ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
		// Cancelling must move the plan's end past today while the daily target stays 12 both on
		// the server and in the saved profile.
		dialog.findViewById(R.id.btn_cancel).performClick();
		TestApp.waitFor(() -> "戒烟计划已更新，每天目标12支以内".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend.users.get(userId).getString("plan_end_time").compareTo(today()) > 0);
		assertEquals("12", SaveUserInfo.getSmokeNum(app));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void endedPlanOkOpensUpdatePlan() throws Exception {
		login();
		backend.users.get(userId).put("plan_end_time", today());
		open();
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.update_plane_success), ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
		// OK starts UpdatePlanActivity_ with planExeState 1, where the plan page's button passes
		// 0.
		dialog.findViewById(R.id.btn_ok).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UpdatePlanActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("planExeState", 0));
	}

	@Test
	public void resistingCountsAndEveryFifthOffersSharing() throws Exception {
		login();
		open();
		// The first resist shows the points toast and a running total of 1.
		tap(R.id.btn_smoke_suppress);
		waitText(R.id.tv_suppression_smoke, "1");
		assertEquals("成功压制1次，加10分，今日累计1次喽！", toast());
		// Resists two to five; each waits for the count to reach i so taps never overlap a pending
		// reply.
		for (int i = 2; i <= 5; i++) {
			tap(R.id.btn_smoke_suppress);
			waitText(R.id.tv_suppression_smoke, String.valueOf(i));
		}
		// The fifth resist of the day opens the share overlay.
		assertEquals(View.VISIBLE, view(R.id.rel_dialog_hint).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.rel_suppress_smoke_share_dialog).getVisibility());
		assertEquals("今天已经忍住5次了，了不起！分享给好友吧~", text(R.id.tv_content_suppress_smoke_dialog).getText().toString());
		// PK 标签分享过 PK 页之后，首页的分享仍然分享首页
		ViewGroup tabs = (ViewGroup) view(R.id.tab_bg);
		tabs.getChildAt(1).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// Sharing from the PK tab first checks that it does not change what the home overlay's
		// share sends.
		view(R.id.img_share).performClick();
		tabs.getChildAt(0).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		tap(R.id.btn_suppress_smoke_dialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wb_share).performClick();
		// The share activity's intent is taken from the application's shadow and built into a real
		// screen to read its shareUrl.
		Intent share = shadowOf(app).getNextStartedActivity();
		WeiBoShareActivity weibo = Robolectric.buildActivity(WeiBoShareActivity.class, share).setup().get();
		String url = ReflectionHelpers.getField(weibo, "shareUrl");
		assertTrue(url, url.startsWith(backend.url() + "/user/shareIndex?"));
	}

	/** Smokes once from the advice overlay, online. */
	private void smokeOnline(String today) throws Exception {
		// The first tap opens the advice overlay and the second confirms smoking; the wait is for
		// the count the screen should show afterwards.
		tap(R.id.btn_smoke_my);
		TestApp.waitFor(() -> view(R.id.rel_dialog_hint).getVisibility() == View.VISIBLE);
		tap(R.id.btn_smoke_dialog);
		waitText(R.id.tv_smoke_today_num, today);
	}

	@Test
	public void offlineTapsAreCountedAndSentOnTheNextOnlineStart() throws Exception {
		login();
		open();
		tap(R.id.btn_smoke_suppress);
		waitText(R.id.tv_suppression_smoke, "1");
		offline(true);
		tap(R.id.btn_smoke_suppress);
		tap(R.id.btn_smoke_suppress);
		// Offline taps still show the running total, here 3, while only the two offline ones are
		// kept in CurrentSuppressNumSum.
		assertEquals("成功压制1次，加10分，今日累计3次喽！", toast());
		tap(R.id.btn_smoke_my);
		assertEquals("抽了1次，减5分奥！，今日已抽1次。", toast());
		assertEquals("3", text(R.id.tv_suppression_smoke).getText().toString());
		assertEquals("1", text(R.id.tv_smoke_today_num).getText().toString());
		assertEquals("2", SaveUserInfo.getCurrentSuppressNumSum(app));
		offline(false);
		// 回到首页（同一个页面再次 onStart）补发离线的次数，之后在线的一次只算一次。
		// 这次启动的后台任务倒过来跑，/user/upDate 就先于补发得到回答
		List<Runnable> started = new ArrayList<Runnable>();
		// Background tasks started by this onStart are only collected; the loop below runs them
		// newest first, idling the main looper after each so each reply is handled before the next
		// task runs.
		BackgroundExecutor.setExecutor(started::add);
		try {
			controller.pause().stop().restart().resume();
		} finally {
			BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
		}
		for (int i = started.size() - 1; i >= 0; i--) {
			started.get(i).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Both saved sums empty means the offline counts were sent; the server and the screen must
		// then agree on 3 resisted and 1 smoked.
		TestApp.waitFor(() -> SaveUserInfo.getCurrentSuppressNumSum(app).isEmpty() && SaveUserInfo.getCurrentSmokeNumSum(app).isEmpty());
		waitText(R.id.tv_suppression_smoke, "3");
		waitText(R.id.tv_smoke_today_num, "1");
		assertEquals(3, serverProfile().suppression_smoke);
		assertEquals("1", serverProfile().smoke_today_num);
		// One more online resist must add one, giving 4, not resend the two offline ones.
		tap(R.id.btn_smoke_suppress);
		waitText(R.id.tv_suppression_smoke, "4");
		assertEquals(4, serverProfile().suppression_smoke);
	}

	@Test
	public void offlineSmokesRideOnTheNextOnlineSmokeOnce() throws Exception {
		login();
		open();
		smokeOnline("1");
		offline(true);
		// Two smokes while offline: the screen shows 3 but only 2 are kept for later sending.
		tap(R.id.btn_smoke_my);
		tap(R.id.btn_smoke_my);
		assertEquals("3", text(R.id.tv_smoke_today_num).getText().toString());
		assertEquals("2", SaveUserInfo.getCurrentSmokeNumSum(app));
		offline(false);
		// The next online smoke carries the two kept ones, so the server goes from 1 to 4 in one
		// request.
		smokeOnline("4");
		// Restarting home afterwards must not send those two again; the server stays at 4.
		controller.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("4", serverProfile().smoke_today_num);
		assertEquals("4", text(R.id.tv_smoke_today_num).getText().toString());
	}

	@Test
	public void wantingToSmokeShowsAdviceAndMethods() throws Exception {
		login();
		open();
		// 离线忍住的一次，随之后对话框里在线的“忍住”一起发出
		offline(true);
		tap(R.id.btn_smoke_suppress);
		offline(false);
		tap(R.id.btn_smoke_my);
		// The advice text arrives from the server, so the test waits for it before reading the
		// dialog.
		TestApp.waitFor(() -> text(R.id.tv_content_smoke_dialog).length() > 0);
		assertEquals(View.VISIBLE, view(R.id.line_smoke_dialog).getVisibility());
		assertEquals("今天还可以抽12支，已经忍住0次了，再忍一忍？", text(R.id.tv_title_smoke_dialog).getText().toString());
		String method = text(R.id.tv_content_smoke_dialog).getText().toString();
		tap(R.id.tv_change__smoke_dialog);
		TestApp.waitFor(() -> !method.equals(text(R.id.tv_content_smoke_dialog).getText().toString()));
		// The online resist in the dialog goes out with the offline one, so the total reaches 2.
		tap(R.id.btn_suppress_dialog);
		waitText(R.id.tv_suppression_smoke, "2");
		smokeOnline("1");
		assertEquals("抽了1次，减5分奥！，今日已抽1次。", toast());
		assertEquals(View.GONE, view(R.id.rel_dialog_hint).getVisibility());
		// 地狱模式下抽烟就要重定计划
		backend.users.get(userId).put("smoke_type", "1");
		tap(R.id.btn_smoke_my);
		TestApp.waitFor(() -> view(R.id.rel_dialog_hint).getVisibility() == View.VISIBLE);
		tap(R.id.btn_smoke_dialog);
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Confirming the plan dialog must start UpdatePlanActivity_.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UpdatePlanActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void petRepliesWithoutZeroingTheDay() throws Exception {
		login();
		open();
		tap(R.id.btn_smoke_suppress);
		waitText(R.id.tv_suppression_smoke, "1");
		// The pet's reply is a toast that counts today's pokes.
		tap(R.id.img_anim);
		TestApp.waitFor(() -> "主人好呀，今天也要忍住哦~（今天第1次戳我）".equals(toast()));
		// A new home screen loads the day again; the resisted count of 1 must survive the pet
		// request.
		open();
		assertEquals("1", text(R.id.tv_suppression_smoke).getText().toString());
	}

	@Test
	public void eveningPromptOpensFillDataWhichSendsTheDay() throws Exception {
		login();
		evening();
		open();
		// At 20:10 the home tab shows the prompt to fill in today's data.
		TestApp.waitFor(() -> text(R.id.tv_toast_add_data).getText().toString().endsWith("点这里补充今天的数据~"));
		assertEquals(View.VISIBLE, view(R.id.rel_toast).getVisibility());
		tap(R.id.rel_toast);
		Intent next = shadowOf(main).getNextStartedActivity();
		// REPORT is 1 from the evening prompt, where the plan page passes 0.
		assertEquals(1, next.getIntExtra("REPORT", 0));
		FillDataActivity fill = Robolectric.buildActivity(FillDataActivity.class, next).setup().get();
		((NumberPicker) fill.findViewById(R.id.gallery_suppress)).setValue(2);
		((NumberPicker) fill.findViewById(R.id.gallery_smoke)).setValue(1);
		// Two resisted and one smoked are picked and sent; the screen finishes once the server has
		// answered.
		fill.findViewById(R.id.btn_sure_fill).performClick();
		TestApp.waitFor(fill::isFinishing);
		assertEquals(2, serverProfile().suppression_smoke);
		assertEquals("1", serverProfile().smoke_today_num);
	}

	@Test
	public void eveningStartWithOfflineTapsLeavesNoLoadingPopupOpen() throws Exception {
		login();
		// The saved resist day is today and one resist is kept unsent, so opening both uploads it
		// and shows the evening prompt.
		SaveUserInfo.saveCurrentSuppressTime(app, evening() + "");
		SaveUserInfo.saveCurrentSuppressNumSum(app, "1");
		// 两个加载框都已弹出，请求才得到回答
		List<Runnable> started = new ArrayList<Runnable>();
		BackgroundExecutor.setExecutor(started::add);
		try {
			open();
		} finally {
			BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
		}
		// The tasks only run after open has shown both loading popups.
		started.forEach(Runnable::run);
		// Passes only when the kept count was sent and no window whose root name starts with
		// PopupWindow: is left.
		TestApp.waitFor(() -> SaveUserInfo.getCurrentSuppressNumSum(app).isEmpty()
				&& Arrays.stream(WindowManagerGlobal.getInstance().getViewRootNames()).noneMatch(name -> name.startsWith("PopupWindow:")));
	}

	@Test
	public void guideShowsOnceAndANewerVersionIsOffered() throws Exception {
		login();
		SaveUserInfo.saveGuidIntroductionBoo(app, false);
		BLApplication.isUpdateManager = false;
		// A version newer than the app's is published so the home tab offers it.
		backend.home.publish(8, "1.0.8", "修复了一些问题");
		open();
		Dialog guide = ShadowDialog.getShownDialogs().get(0);
		for (int id : new int[] { R.id.guid_introduction_01, R.id.guid_introduction_02, R.id.guid_introduction_03, R.id.guid_introduction_04 }) {
			assertEquals(View.VISIBLE, guide.findViewById(id).getVisibility());
			// Each guide page is visible and is clicked away in turn; after the fourth the guide
			// closes and is saved as seen.
			guide.findViewById(id).performClick();
		}
		assertFalse(guide.isShowing());
		assertTrue(SaveUserInfo.getGuidIntroductionBoo(app));
		// The version offer is the second dialog shown, after the guide.
		TestApp.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
		AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
		assertEquals("发现新版本", shadowOf(update).getTitle().toString());
		assertEquals("最新版本：1.0.8\n修复了一些问题", shadowOf(update).getMessage().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting starts an activity whose data is the download address of the new version.
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/download/lbquitsmoke-1.0.8.apk"));
		assertTrue(BLApplication.isUpdateManager);
		backend.home.publish(7, "1.0.7", "");
	}

	@Test
	public void guideClosesItselfBesideTheEndedPlanDialog() throws Exception {
		login();
		SaveUserInfo.saveGuidIntroductionBoo(app, false);
		// The guide and the ended-plan dialog are shown together.
		backend.users.get(userId).put("plan_end_time", today());
		open();
		Dialog guide = ShadowDialog.getShownDialogs().get(0);
		TestApp.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
		Dialog plan = ShadowDialog.getShownDialogs().get(1);
		// The plan dialog is cancelled first, then the guide is stepped through; both must end
		// closed.
		plan.findViewById(R.id.btn_cancel).performClick();
		for (int id : new int[] { R.id.guid_introduction_01, R.id.guid_introduction_02, R.id.guid_introduction_03, R.id.guid_introduction_04 }) {
			guide.findViewById(id).performClick();
		}
		assertFalse(guide.isShowing());
		assertFalse(plan.isShowing());
	}

	/** The home tab's own clock is Robolectric's here, so its 20-second timer runs on the test's time. */
	@Test
	@Config(instrumentedPackages = "com.example.lbquitsmoke.fragment")
	public void everyFailedSmokeClosesTheLoadingPopup() throws Exception {
		// The fragment package is instrumented so its timer follows Robolectric's clock, as the
		// comment above explains.
		login();
		open();
		tap(R.id.btn_smoke_my);
		TestApp.waitFor(() -> text(R.id.tv_content_smoke_dialog).length() > 0);
		// Port 1 on the loopback address makes the smoke request fail; finally restores the
		// backend URL.
		MklHttpClient.setServerURL("http://127.0.0.1:1");
		try {
			// Two rounds check that the second failure closes its popup too, not only the first.
			for (int i = 0; i < 2; i++) {
				// Reset so the error toast checked below comes from this round.
				ShadowToast.reset();
				tap(R.id.btn_smoke_dialog);
				shadowOf(Looper.getMainLooper()).idle();
				PopupWindow popup = shadowOf(app).getLatestPopupWindow();
				assertTrue(popup.isShowing());
				// 20 秒没有回复才算失败：每轮推进一秒
				TestApp.waitFor(() -> {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					return !popup.isShowing();
				});
				assertEquals(app.getString(R.string.system_error_hint), ShadowToast.getTextOfLatestToast());
			}
		} finally {
			MklHttpClient.setServerURL(backend.url());
		}
	}
}
