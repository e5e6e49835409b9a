/*
 * Robolectric tests for the screens reached from the home page: the health report, the plan page,
 * the share dialogs and the job and symptom grids. setUp registers a fresh account and saves its
 * profile as login would. Each test may record resisted or smoked cigarettes through
 * LBDataManager, then opens MainActivity and walks on from its buttons with open, which clicks and
 * then builds the screen from the intent the click started. WebView pages are checked by
 * downloading the last loaded URL from the test backend and searching its HTML for the account's
 * figures.
 */
package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.activity.FillDataActivity;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.PositionInfoActivity_;
import com.example.lbquitsmoke.activity.ReportDetailActivity_;
import com.example.lbquitsmoke.activity.SmokeMoreDetailActivity;
import com.example.lbquitsmoke.activity.SmokeReportDetailActivity;
import com.example.lbquitsmoke.activity.SymptomTypeInfoActivity_;
import com.example.lbquitsmoke.activity.UpdatePlanActivity_;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;
import com.example.lbquitsmoke.thirdlogin.utils.QZoneShareActivity;
import com.example.lbquitsmoke.thirdlogin.utils.WachartShareActivity;
import com.example.lbquitsmoke.thirdlogin.utils.WeiBoShareActivity;
import com.example.lbquitsmoke.wxapi.WXEntryActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	/**
	 * Test server for this test; its users map is read to learn what the server computed and
	 * written to change what the app receives.
	 */
	private Backend backend;
	private Application app;
	private String userId;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Started first so the registration below has a server to answer it.
		backend = TestApp.start();
		app = RuntimeEnvironment.getApplication();
		// With the update check marked done and the guide marked seen, neither dialog covers the
		// home screen; HomeTest's guide test sets both the other way to see them appear.
		BLApplication.isUpdateManager = true;
		SaveUserInfo.saveGuidIntroductionBoo(app, true);
		// 一个吸烟 18 年、每天 20 支、目标 12 支的账号，像登录那样存下资料
		Object answer = LBDataManager.RegistMember("", "", "", "", "18", "20", "0", "12", "2", "qq" + System.nanoTime(), "1", "31.2", "121.4", "", "1");
		// The registration answer parses as a login reply, and its user_id is the key of this
		// account in backend.users.
		LoginMsgS2C profile = JSON.parseObject(answer.toString(), LoginMsgS2C.class);
		SaveUserInfo.saveUserInfo(app, profile);
		userId = profile.user_id;
	}

	private void openHome() {
		// setup() runs create, start and resume, so the home views exist before the tests look
		// them up.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks a view and opens the screen it starts, as the system would. */
	private static <T extends Activity> T open(View view, Class<T> screen) throws Exception {
		// The click only records an intent; Screens.started returns the intent started for that
		// class, and building the screen from it passes on any extras the click set.
		view.performClick();
		return Robolectric.buildActivity(screen, Screens.started(screen)).setup().get();
	}

	/** The page a screen's WebView loaded, fetched from the backend. */
	private static String page(Activity screen, int webView, String address) throws Exception {
		// The assertion message is the URL itself, so a wrong address shows in the failure; only
		// the prefix is fixed because the app appends further parameters.
		String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(address));
		try (Scanner html = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name())) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// page as one token.
			return html.useDelimiter("\\A").next();
		}
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void reportShowsTheAccountAndOpensTheTools() throws Exception {
		// Records the three resisted cigarettes that the report page later shows in its totals.
		LBDataManager.suppressSmoke("", userId, "2", "3", "7", "1");
		openHome();
		// Each disease row must start ReportDetailActivity_; these screens are only checked as
		// started, not opened.
		for (int row : new int[] { R.id.ll_respiratory_disease_desc, R.id.ll_coronary_heart_disease_desc, R.id.ll_apoplexy_desc }) {
			main.findViewById(row).performClick();
			Screens.started(ReportDetailActivity_.class);
		}
		Activity report = open(main.findViewById(R.id.btn_report), ReportDetailActivity_.class);
		assertEquals("健康报告", text(report, R.id.txt_title));
		// The trailing & requires the user id to be followed by more parameters rather than being
		// a prefix of a longer id.
		String html = page(report, R.id.webView_report_detail, backend.url() + "/user/toAppIndex?user_id=" + userId + "&");
		// The expected index is taken from the server's stored user, so the check follows whatever
		// the server computed.
		assertTrue(html.contains("健康指数 " + backend.users.get(userId).getString("health_index") + " 分"));
		assertTrue(html.contains("<td>冠心病</td><td>中</td>"));
		assertTrue(html.contains("累计忍住 3 支，今天忍住 3 次，今天抽了 0 支"));
		Activity tools = open(report.findViewById(R.id.btn_smoke_tool), SmokeMoreDetailActivity.class);
		assertEquals("戒烟工具", text(tools, R.id.txt_title));
		// The tools page counts every user the backend holds, so the expected figure is the size
		// of its users map.
		assertTrue(page(tools, R.id.webView_smoke_record, backend.url() + "/user/quitSmokeTool?").contains(backend.users.size() + " 位戒烟者"));
	}

	@Test
	public void planPageThenItsButtons() throws Exception {
		// Thirteen smoked today against the target of 12 makes today's row in the plan table show
		// as over target.
		LBDataManager.smokeMy("", userId, "3", "13", "7", "1");
		openHome();
		Activity plan = open(main.findViewById(R.id.btn_detail), SmokeReportDetailActivity.class);
		String html = page(plan, R.id.webView_smoke_record, backend.url() + "/user/quitSmokeTarget?userId=" + userId + "&");
		assertTrue(html.contains("每天不超过 12 支"));
		assertTrue(html.contains("<td>" + ToolUtils.getCurrentTime() + "</td><td>0</td><td>13</td><td>超标</td>"));
		// 页面加载完才露出修改计划和更多方法
		WebView web = (WebView) plan.findViewById(R.id.webView_smoke_record);
		// Hidden until the page has loaded.
		assertEquals(View.GONE, plan.findViewById(R.id.btn_next).getVisibility());
		// Robolectric's WebView does not report the load ending by itself, so the client's
		// onPageFinished is called with the last URL to reveal the buttons.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, plan.findViewById(R.id.btn_next).getVisibility());
		plan.findViewById(R.id.btn_next).performClick();
		// planExeState is 0 from this page, whereas the ended-plan dialog in HomeTest starts the
		// same screen with 1.
		assertEquals(0, Screens.started(UpdatePlanActivity_.class).getIntExtra("planExeState", -1));
		plan.findViewById(R.id.btn_smoke_record).performClick();
		assertEquals(0, Screens.started(FillDataActivity.class).getIntExtra("REPORT", -1));
		Activity methods = open(plan.findViewById(R.id.tv_target_method_more), SmokeMoreDetailActivity.class);
		assertEquals("戒烟方法Q&A", text(methods, R.id.txt_title));
		assertTrue(page(methods, R.id.webView_smoke_record, backend.url() + "/user/quitSmokeMethodDesc?").contains("深呼吸"));
	}

	@Test
	public void shareButtonsShareTheChosenPage() throws Exception {
		openHome();
		((ViewGroup) main.findViewById(R.id.tab_bg)).getChildAt(1).performClick();
		// Child 1 of the tab bar is the PK tab; running pending transactions attaches its fragment
		// now so img_share can be found.
		main.getSupportFragmentManager().executePendingTransactions();
		// Set only around the share it affects and cleared in finally, so no other test sees it.
		System.setProperty("weibo.uid", "w1");
		try {
			main.findViewById(R.id.img_share).performClick();
			// The share buttons are in the dialog the icon opened, so they are looked up through
			// its decor view.
			View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			WeiBoShareActivity weibo = open(share.findViewById(R.id.btn_wb_share), WeiBoShareActivity.class);
			Screens.toastIs("分享成功");
			assertTrue(weibo.isFinishing());
			// shareUrl is a private field, read by reflection to see which page was shared.
			String url = ReflectionHelpers.getField(weibo, "shareUrl");
			try (Scanner html = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name())) {
				// From the PK tab the shared page is sharePK; a new account has quit for 0 days.
				assertTrue(url, url.startsWith(backend.url() + "/user/sharePK?user_id=" + userId + "&"));
				assertTrue(html.useDelimiter("\\A").next().contains(backend.users.get(userId).getString("nick_name") + " 已戒烟 0 天"));
			}
		} finally {
			System.clearProperty("weibo.uid");
		}
		// 没有好友时的邀请按钮分享首页；QQ 没登录就取消，微信在它打开的 WXEntryActivity 里提示分享成功
		main.findViewById(R.id.btn_share).performClick();
		View buttons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// No qq.openid property is set here, so this share ends cancelled.
		QZoneShareActivity qzone = open(buttons.findViewById(R.id.btn_qqzone_share), QZoneShareActivity.class);
		Screens.toastIs("已取消分享");
		// The invite button shares the home page, shareIndex, not the PK page.
		assertTrue(((String) ReflectionHelpers.getField(qzone, "shareUrl")).startsWith(backend.url() + "/user/shareIndex?user_id=" + userId + "&"));
		System.setProperty("wechat.code", "wx-2001");
		try {
			open(buttons.findViewById(R.id.btn_wechartzone_share), WachartShareActivity.class);
			// The intent started for WXEntryActivity is built into a real screen, which shows the
			// success toast.
			Robolectric.buildActivity(WXEntryActivity.class, Screens.started(WXEntryActivity.class)).setup();
			Screens.toastIs("分享成功");
		} finally {
			System.clearProperty("wechat.code");
		}
	}

	@Test
	public void jobListAndSymptomGrid() throws Exception {
		// The profession is changed on the server copy so it comes back as the grid's first entry.
		backend.users.get(userId).put("profession", "司机");
		Activity jobs = Robolectric.buildActivity(PositionInfoActivity_.class).setup().get();
		GridView grid = (GridView) jobs.findViewById(R.id.gridview_pos);
		// The adapter is only set once the list has loaded, so waitFor polls until it exists
		// before items are counted.
		TestApp.waitFor(() -> grid.getAdapter() != null);
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("司机", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_position_item)).getText().toString());
		// Choosing the third years option must show only the third mark (index 2) and hide the
		// other three.
		jobs.findViewById(R.id.radio_years3).performClick();
		int[] marks = { R.id.img_mine_years1, R.id.img_mine_years2, R.id.img_mine_years3, R.id.img_mine_years4 };
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, jobs.findViewById(marks[i]).getVisibility());
		}
		Activity symptoms = Robolectric.buildActivity(SymptomTypeInfoActivity_.class).setup().get();
		GridView icons = (GridView) symptoms.findViewById(R.id.gridview_pos);
		TestApp.waitFor(() -> icons.getAdapter() != null);
		assertEquals(8, icons.getAdapter().getCount());
		// Position 7 is the last of the eight symptom icons.
		assertEquals("洗油烟机", ((TextView) icons.getAdapter().getView(7, null, icons).findViewById(R.id.tv_position_item)).getText().toString());
	}
}
