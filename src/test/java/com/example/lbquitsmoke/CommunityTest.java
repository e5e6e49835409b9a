/*
 * Robolectric tests for the community tab of the main screen. Each test seeds the backend's post
 * store with posts of given types and flags, opens the tab, and reaches the pager's pages through
 * their fragments. Helpers fake swipes and pulls on the refresh layouts. Pointing the server URL
 * at an unreachable port makes loads fail, and lifecycle replays stand for coming back from a
 * post. Assertions cover titles, banner turning, paging by 15, header counts, recycled rows, empty
 * states and the intents that rows open.
 */
package com.example.lbquitsmoke;

import static com.example.lbquitsmoke.TestApp.list;
import static com.example.lbquitsmoke.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.Gride.LookImgs.view.ImagePagerActivity;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.ServerCommand;
import com.example.lbquitsmoke.net.http.MklHttpClient;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.CommunityApi;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	private Backend backend;
	private CommunityApi api;
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.start();
		api = backend.community;
		// Clearing the shared post store leaves each test with only the posts it adds.
		api.posts.clear();
		JSONObject author = new JSONObject();
		author.put("nick_name", "老烟枪");
		author.put("photo_img", "");
		// 90001 is the author of every post() call; its empty photo_img gives those rows no
		// avatar.
		backend.users.put("90001", author);
	}

	/** The community tab in the main screen, as the tab bar shows it. */
	private void open() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		((ViewGroup) main.findViewById(R.id.tab_bg)).getChildAt(2).performClick();
		// The click on the tab bar's third child opens the community tab, and the pager appears
		// only after it.
		TestApp.waitFor(() -> main.findViewById(R.id.viewpager) != null);
		pager = (ViewPager) main.findViewById(R.id.viewpager);
	}

	private View page(int index) throws Exception {
		pager.setCurrentItem(index);
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<index>", so this finds
		// a page without asking the adapter.
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
		// getView stays null until the fragment has built its view.
		TestApp.waitFor(() -> page.getView() != null);
		return page.getView();
	}

	private JSONObject post(int type, String title, int images) throws Exception {
		// This relative path resolves against the working directory, which must be the module
		// root.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/defaultcovers.png"));
		StringBuilder urls = new StringBuilder();
		for (int i = 0; i < images; i++) {
			// Image URLs are joined with ';', so two images give "a;b" and zero give an empty
			// string.
			urls.append(i == 0 ? "" : ";").append(api.addImage(png));
		}
		// Content is the title plus a fixed suffix, which a later check expects as the row brief.
		return api.addPost("90001", type, title, title + "的内容", urls.toString());
	}

	/** A finger moving from one point to another in ten steps. */
	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		// Move i lands i tenths of the way at 10 ms apart, so the fifth move from (250,100) to
		// (150,100) is at x 200.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
	}

	private static void lift(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// At 110 ms past the current uptime the UP follows a drag's last MOVE at t+100 while the
		// clock stands still.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Going from low y to high y drags down to refresh; going from high y to low y drags up to
	 * load more. x is always 10.
	 */
	static void pull(View view, float fromY, float toY) {
		drag(view, 10, fromY, 10, toY);
		lift(view, 10, toY);
	}

	@Test
	public void titlesAndSwipesSwitchPagesAndTheCursorFollows() throws Exception {
		open();
		int blue = main.getResources().getColor(R.color.main_blue_color);
		int grey = main.getResources().getColor(R.color.hint_text_color);
		main.findViewById(R.id.tv_smokers_circle).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(blue, ((TextView) main.findViewById(R.id.tv_smokers_circle)).getCurrentTextColor());
		assertEquals(grey, ((TextView) main.findViewById(R.id.tv_hot)).getCurrentTextColor());
		View cursor = main.findViewById(R.id.cursor);
		shadowOf(Looper.getMainLooper()).idle();
		// Five pages share the width, so the cursor is a fifth of the screen; 320 px gives 64.
		assertEquals(main.getResources().getDisplayMetrics().widthPixels / 5, cursor.getLayoutParams().width);
		drag(pager, 250, 100, 150, 100);// halfway from the circle towards the tease page
		int margin = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
		// A 100 px left drag from page 2 moves the cursor partway, so its margin lies between two
		// and three widths.
		assertEquals(true, margin > 2 * cursor.getWidth() && margin < 3 * cursor.getWidth());
		lift(pager, 150, 100);
		// Lifting after the left drag settles on the next page, index 3.
		assertEquals(3, pager.getCurrentItem());
		assertEquals(blue, ((TextView) main.findViewById(R.id.tv_tease)).getCurrentTextColor());
	}

	@Test
	public void hotShowsItsBannersAndPostsAndTheBannerTurnsByItself() throws Exception {
		JSONObject plain = post(2, "烟友的帖子", 0);
		// plain is hot but not top, so it becomes a list row rather than a banner. The later
		// type-1 post without isHot stays out of hot.
		plain.put("isHot", 1);
		for (String title : new String[] { "第一条广告", "第二条广告" }) {
			JSONObject top = post(1, title, 1);
			top.put("isHot", 1);
			top.put("isTop", 1);
		}
		post(1, "不热的帖子", 0);
		open();
		View hot = page(0);
		ListView list = list(hot, 4);// the banner header and three hot posts
		String[] titles = { "第二条广告", "第一条广告" };// newest first
		ViewPager banner = (ViewPager) hot.findViewById(R.id.vp);
		// The banner may already have turned, so the expected title follows the current page.
		int shown = banner.getCurrentItem();
		assertEquals(titles[shown], text(hot, R.id.title));
		assertEquals("*每日精选*", text(hot, R.id.tv_two_title));
		assertEquals(View.VISIBLE, hot.findViewById(R.id.dot_1).getVisibility());
		assertEquals(View.GONE, hot.findViewById(R.id.dot_2).getVisibility());
		// Rows run newest first after the header, so the oldest hot post, plain, is at position 3.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("烟友的帖子", text(row, R.id.tv_title));
		assertEquals("老烟枪", text(row, R.id.tv_nickName));
		assertEquals("烟民圈", text(row, R.id.tv_type));
		// Waits in real time for the banner to turn by itself, with no touch.
		TestApp.waitFor(() -> banner.getCurrentItem() != shown);
		assertEquals(titles[1 - shown], text(hot, R.id.title));
	}

	@Test
	public void newStoriesCircleAndFeedbackShowTheirPosts() throws Exception {
		post(1, "新鲜事一则", 0);
		// The pinned circle post has two images, and its row sits at 1 after the page header.
		JSONObject circle = post(2, "戒烟第一天", 2);
		circle.put("isTop", 1);
		post(4, "还没回复的反馈", 0);
		// Only the newest feedback has an official reply, so it is row 0; the older row 1 hides
		// lin_text.
		post(4, "闪退了", 0).put("gwContent", "已修复，请更新");
		open();
		ListView stories = list(page(1), 2);// with its header
		assertEquals("新鲜事一则", text(stories.getAdapter().getView(1, null, stories), R.id.tv_title));
		ListView circles = list(page(2), 2);
		View row = circles.getAdapter().getView(1, null, circles);
		assertEquals("戒烟第一天的内容", text(row, R.id.tv_brief));
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_photo_one).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_photo_three).getVisibility());// published today
		assertEquals(2, ((GridView) row.findViewById(R.id.gridviewa)).getAdapter().getCount());
		ListView feedback = list(page(4), 2);
		View replied = feedback.getAdapter().getView(0, null, feedback);
		assertEquals("已修复，请更新", text(replied, R.id.tv_official_reply));
		assertEquals(View.GONE, feedback.getAdapter().getView(1, null, feedback).findViewById(R.id.lin_text).getVisibility());
	}

	@Test
	public void afterAStopAndStartTheBannerTurnsOncePerPeriod() throws Exception {
		for (String title : new String[] { "第一条广告", "第二条广告", "第三条广告" }) {
			JSONObject top = post(1, title, 1);
			top.put("isHot", 1);
			top.put("isTop", 1);
		}
		open();
		View hot = page(0);
		list(hot, 4);
		ViewPager banner = (ViewPager) hot.findViewById(R.id.vp);
		PagerAdapter before = banner.getAdapter();
		// Replaying pause, stop, restart and resume makes the page load again and set a new banner
		// adapter.
		controller.pause().stop().restart().resume();// back from a post
		TestApp.waitFor(() -> banner.getAdapter() != before);
		int first = banner.getCurrentItem();
		TestApp.waitFor(() -> banner.getCurrentItem() != first);
		int turned = banner.getCurrentItem();
		// With three banners a turn moves one step and wraps from 2 to 0.
		assertEquals((first + 1) % 3, turned);
		// 每 4 秒转一次：之后 3 秒内不再转
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(turned, banner.getCurrentItem());
		}
	}

	@Test
	public void aRecycledFeedbackRowWithoutPicturesOpensItsOwnPost() throws Exception {
		JSONObject plain = post(4, "反馈15", 0);
		post(4, "反馈16", 1);
		open();
		ListView feedback = list(page(4), 2);
		// Row 0 is the newer, pictured post; its view is then passed as convertView to row 1.
		View pictured = feedback.getAdapter().getView(0, null, feedback);
		assertEquals("反馈16", text(pictured, R.id.tv_title));
		View row = feedback.getAdapter().getView(1, pictured, feedback);
		assertEquals("反馈15", text(row, R.id.tv_title));
		// The click must carry row 1's own id, not that of the post the view showed before.
		row.findViewById(R.id.rel_activity).performClick();
		assertEquals(plain.getString("id"), shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aRecycledRowForAPostWithoutPicturesShowsNoneOfTheLastOnes() throws Exception {
		JSONObject author = new JSONObject();
		author.put("nick_name", "有头像的烟友");
		// Unlike 90001, author 90002 has a real avatar image, so their rows load pictures.
		author.put("photo_img", api.addImage(Files.readAllBytes(Paths.get("src/main/res/drawable/defaultcovers.png"))));
		backend.users.put("90002", author);
		post(2, "没图的帖子", 0).put("isHot", 1);
		api.addPost("90002", 2, "有图的帖子", "内容", author.getString("photo_img")).put("isHot", 1);
		post(4, "没头像的反馈", 0);
		api.addPost("90002", 4, "有头像的反馈", "内容", "");
		SaveUserInfo.savePhotoImage(RuntimeEnvironment.getApplication(), backend.url() + "/mine.png");// my avatar is not theirs
		SaveUserInfo.savePhotoImageCreate(RuntimeEnvironment.getApplication(), "mine.png");
		open();
		for (int index : new int[] { 0, 4 }) {// hot rows show an avatar and a cover, feedback rows an avatar
			ListView list = list(page(index), 2);
			View row = list.getAdapter().getView(0, null, list);// the newest post, with pictures
			ImageView avatar = (ImageView) row.findViewById(R.id.img_photoImage);
			// On feedback rows the avatar is the only picture, so cover and avatar are the same
			// view.
			ImageView cover = (ImageView) row.findViewById(index == 0 ? R.id.img_titleImgUrl : R.id.img_photoImage);
			TestApp.waitFor(() -> avatar.getDrawable() != null && cover.getDrawable() != null);
			// Rebinding the pictured view to the post without pictures must clear both drawables.
			list.getAdapter().getView(1, row, list);
			assertEquals(null, avatar.getDrawable());
			assertEquals(null, cover.getDrawable());
		}
	}

	@Test
	public void feedbackPagesFollowAnEmptyAndAFailedLoad() throws Exception {
		open();
		View feedback = page(4);
		// The feedback page starts empty because setUp cleared the posts.
		TestApp.waitFor(() -> feedback.findViewById(R.id.rel_nocontent).getVisibility() == View.VISIBLE);
		View refresh = feedback.findViewById(R.id.refresh_view);
		pull(refresh, 300, 10);// more, on the empty page
		// Loading more on an empty list still reports success in the footer.
		TestApp.waitFor(() -> main.getString(R.string.load_succeed).equals(text(feedback, R.id.loadstate_tv)));
		for (int i = 1; i <= 20; i++) {
			post(4, "反馈" + i, 0);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the footer folds away
		// Pull-down now fetches the 20 new posts, and the first page holds 15 of them.
		pull(refresh, 10, 300);
		ListView list = list(feedback, 15);
		// Scrolling to row 14 puts the list at its bottom, which canPullUp requires.
		list.setSelection(14);
		TestApp.waitFor(() -> list.getLastVisiblePosition() == 14);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MklHttpClient.setServerURL("http://127.0.0.1:1");
		pull(refresh, 300, 10);
		// The failed load-more shows load_fail in the footer but keeps the rows, so the empty
		// state stays hidden.
		TestApp.waitFor(() -> main.getString(R.string.load_fail).equals(text(feedback, R.id.loadstate_tv)));
		assertEquals(View.GONE, feedback.findViewById(R.id.rel_nocontent).getVisibility());
		MklHttpClient.setServerURL(backend.url());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull(refresh, 300, 10);
		list(feedback, 20);
		// Rows run from 反馈20 down, so position 15 after the appended five is 反馈5.
		assertEquals("反馈5", text(list.getAdapter().getView(15, null, list), R.id.tv_title));
	}

	@Test
	public void aFailedRefreshIsToldAndTheNextStartLoadsTheListWithItsHeader() throws Exception {
		post(1, "新鲜事", 0);
		post(2, "烟友圈", 0);
		open();
		list(page(2), 2);// the circle has its list before the server goes
		for (int index : new int[] { 1, 2 }) {
			View page = page(index);
			list(page, 2);// with its header
			MklHttpClient.setServerURL("http://127.0.0.1:1");
			// A failed pull-down shows refresh_fail and keeps the old rows visible.
			pull(page.findViewById(R.id.refresh_view), 10, 300);
			TestApp.waitFor(() -> main.getString(R.string.refresh_fail).equals(text(page, R.id.state_tv)));
			assertEquals(View.GONE, page.findViewById(R.id.rel_nocontent).getVisibility());
			MklHttpClient.setServerURL(backend.url());
		}
		controller.pause().stop().restart().resume();// back from a post
		for (int index : new int[] { 1, 2 }) {
			// After the return, each page loads again with one header plus its post.
			list(page(index), 2);
		}
	}

	@Test
	public void leavingBeforeTheListCameKeepsOneHeader() throws Exception {
		post(1, "新鲜事", 0);
		open();
		ListView list = list(page(1), 2);
		ListAdapter first = list.getAdapter();
		controller.pause().stop().restart();
		// The reload that restart began finishes while the screen is stopped, and this installs a
		// late adapter.
		controller.stop();// left again before the list came
		TestApp.waitFor(() -> list.getAdapter() != first);
		ListAdapter late = list.getAdapter();
		controller.restart().resume();
		TestApp.waitFor(() -> list.getAdapter() != late);
		// Loads that land during and after the stop still leave only one header.
		assertEquals(1, list.getHeaderViewsCount());
	}

	@Test
	public void pullingDownRefreshesAndPullingUpBringsTheNextPosts() throws Exception {
		for (int i = 1; i <= 20; i++) {
			post(2, "帖子" + i, 0).put("isHot", 1);
		}
		open();
		View hot = page(0);
		ListView list = list(hot, 15);
		list.setSelection(14);
		TestApp.waitFor(() -> list.getLastVisiblePosition() == 14);
		// With row 14 selected the list is at its bottom, so this pull-up loads the remaining 5 of
		// 20.
		pull(hot.findViewById(R.id.refresh_view), 300, 10);
		list(hot, 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the footer folds away
		// Position 15 of 20 rows, newest first, is 帖子5.
		assertEquals("帖子5", text(list.getAdapter().getView(15, null, list), R.id.tv_title));
		post(2, "刚发的帖子", 0).put("isHot", 1);
		list.setSelection(0);
		TestApp.waitFor(() -> list.getFirstVisiblePosition() == 0);
		pull(hot.findViewById(R.id.refresh_view), 10, 300);
		list(hot, 15);
		// After pull-down the new post is at the top and the list holds one page of 15 again.
		assertEquals("刚发的帖子", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
		assertEquals(main.getString(R.string.refresh_succeed), text(hot, R.id.state_tv));
	}

	@Test
	public void aPostOrABannerOpensItsPage() throws Exception {
		JSONObject top = post(2, "置顶的帖子", 1);
		top.put("isHot", 1);
		top.put("isTop", 1);
		open();
		View hot = page(0);
		ListView list = list(hot, 2);// with the banner header
		// Position 1 is the pinned post's row after the banner header.
		list.getAdapter().getView(1, null, list).findViewById(R.id.lin_activity).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("community", intent.getStringExtra("type"));
		// The expected URL joins the detail address, the post id, the saved user id and the
		// encryption key in this order.
		assertEquals(ServerCommand.LB_ARTICLE_DETAIL + "id=" + top.get("id") + "&userId=" + SaveUserInfo.getUserId(main)
				+ "&encryption_key=" + ToolUtils.getEncryptionKey(main), loaded(intent));
		ViewPager banner = (ViewPager) hot.findViewById(R.id.vp);
		// The banner opens the same post with type communityBanner and a plain queryById URL on
		// the backend.
		banner.getChildAt(0).performClick();
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals("communityBanner", intent.getStringExtra("type"));
		assertEquals(backend.url() + "/article/queryById?id=" + top.get("id"), loaded(intent));
	}

	private static String loaded(Intent intent) {
		CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
		// Takes the first child of the detail activity's content view as its WebView.
		return shadowOf((WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void aGridCellShowsThePostsImagesFromTheTappedOne() throws Exception {
		JSONObject circle = post(2, "三张图", 3);
		open();
		ListView circles = list(page(2), 2);
		GridView grid = (GridView) circles.getAdapter().getView(1, null, circles).findViewById(R.id.gridviewa);
		// Tapping cell 1 must open the viewer on index 1 of three images, with the indicator
		// reading "2/3".
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ImagePagerActivity images = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager imagePager = (ViewPager) images.findViewById(R.id.pager);
		assertEquals(3, imagePager.getAdapter().getCount());
		assertEquals(1, imagePager.getCurrentItem());
		assertEquals("2/3", text(images.getWindow().getDecorView(), R.id.indicator));
		// The backend keeps titleImgUrl as a String[], and the intent's list matches it at the
		// same index.
		assertEquals(((String[]) circle.get("titleImgUrl"))[1], ((List<?>) intent.getSerializableExtra("image_urls")).get(1));
	}

	@Test
	public void teaseShowsTheForumAndTheErrorPageWhenItCannotLoad() throws Exception {
		open();
		View tease = page(3);
		WebView web = (WebView) tease.findViewById(R.id.webViewTree);
		// The forum URL is built from the user id followed by an empty topic id.
		assertEquals(ServerCommand.LB_TEASTE_LIST + SaveUserInfo.getUserId(main) + "&ridiculeTopicId=", shadowOf(web).getLastLoadedUrl());
		ViewGroup parent = (ViewGroup) web.getParent();
		// Feeds the client error -2 as if the load failed, and the WebView is then detached from
		// its parent.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", shadowOf(web).getLastLoadedUrl());
		assertEquals(null, web.getParent());
		assertEquals(View.VISIBLE, parent.getChildAt(0).getVisibility());
		assertEquals(View.GONE, parent.getChildAt(1).getVisibility());// the loading cover stays hidden above it
	}

	@Test
	public void withoutANetworkEveryListShowsItsEmptyState() throws Exception {
		post(1, "看不到的帖子", 0);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network all five pages show the empty state, even though the server holds
		// a post.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open();
		for (int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, page(i).findViewById(R.id.rel_nocontent).getVisibility());
		}
	}

	@Test
	public void anEmptyOrAFailedAnswerShowsTheEmptyState() throws Exception {
		open();
		View feedback = page(4);
		TestApp.waitFor(() -> feedback.findViewById(R.id.rel_nocontent).getVisibility() == View.VISIBLE);
		MklHttpClient.setServerURL("http://127.0.0.1:1");
		View circle = page(2);
		TestApp.waitFor(() -> circle.findViewById(R.id.rel_nocontent).getVisibility() == View.VISIBLE);
		// A failed first load leaves the circle list with no adapter and only the empty state.
		assertEquals(null, ((ListView) circle.findViewById(R.id.listview)).getAdapter());
		MklHttpClient.setServerURL(backend.url());
		JSONObject later = post(2, "网好了", 0);
		pull(circle.findViewById(R.id.refresh_view), 10, 300);
		ListView list = list(circle, 1);// no header after the failed first load
		list.performItemClick(null, 0, 0);
		// Without a header, position 0 is the post itself, and its click carries that post's id.
		assertEquals(later.getString("id"), shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}
}
