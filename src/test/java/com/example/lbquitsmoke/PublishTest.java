/*
 * Drives the publish editor, the community pages and the "my topics" screen through Robolectric
 * against the backend that TestApp.start brings up. Most tests register and sign in a fresh
 * account through LBDataManager, open a community page in a new MainActivity and follow the
 * publish button's intent into the editor. They then type, pick or photograph pictures and submit,
 * and check the backend's stored posts, the toasts and the lists the screens rebuild. Failures are
 * staged by pointing MklHttpClient at an address where nothing answers, or by removing the account
 * from backend.users. setUp empties the backend's posts and replies, and tearDown destroys any
 * editor a test built.
 */
package com.example.lbquitsmoke;

import static com.example.lbquitsmoke.TestApp.list;
import static com.example.lbquitsmoke.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.PublishRichTextActivity_;
import com.example.lbquitsmoke.adapter.MineReplyAdapter;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.fragment.FragmentInteract_;
import com.example.lbquitsmoke.fragment.MineTopicFragmentActivity;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;
import com.example.lbquitsmoke.net.msg.user.bean.TopicBean;
import com.example.lbquitsmokecom.androidrichtexteditor.utils.RichTextEditor;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * Static, so it keeps counting across every test in the run and each register call gets an
	 * unused phone; the first is "138080" + 10000 = "13808010000", eleven digits.
	 */
	private static int nextPhone = 10000;
	private Backend backend;
	private Application app;
	private MainActivity main;
	/**
	 * Holds the controller and not just the activity, so tearDown can destroy the editor and the
	 * recreate test can rebuild it.
	 */
	private ActivityController<PublishRichTextActivity_> editor;

	/** The media store, as far as a camera intent with a file to write to asks it: it scans the file and keeps it where it is. */
	public static class Media extends ContentProvider {
		/**
		 * Ignores the method name and extras and answers with a file Uri for the path it was
		 * given, so the caller gets back the same file location it passed in.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		public boolean onCreate() { return true; }
		/**
		 * Query, type, insert, delete and update all answer null or 0, so any lookup against this
		 * provider finds nothing.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		backend = TestApp.start();
		app = RuntimeEnvironment.getApplication();
		// Registers Media under MediaStore.AUTHORITY, so media-store calls made during a test
		// resolve to it instead of to nothing.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// Emptied so that posts.get(0) and the list positions the tests assert count only what the
		// current test adds.
		backend.community.posts.clear();
		backend.publish.replies.clear();
		// A static on BLApplication, reset here because it would otherwise carry a value from one
		// test into the next.
		BLApplication.imageMoreKey = null;
	}

	@After
	public void tearDown() {
		if (editor != null) {
			editor.destroy();// it leaves EventBus, which outlives a test
		}
	}

	/** A new account, registered through the backend; answers its phone. */
	private String register() {
		String phone = "138080" + nextPhone++;
		// The backend returns the SMS code in its answer, so the code is read from
		// identifying_code and never typed by hand.
		JSONObject sms = JSON.parseObject(LBDataManager.sendSmsLBData(phone, "1", "k").toString());
		// The registration uses that code and the fixed password "pw", which signIn relies on to
		// log the account in.
		LBDataManager.RegistMember("k", phone, sms.getString("identifying_code"), "pw", "5", "20", "3", "10", "1", "", "-1", "", "", "", "1");
		return phone;
	}

	/** Logs the account in as the login screen does; answers its id. */
	private String signIn(String phone) {
		// The login answer is parsed into LoginMsgS2C and saved as the current user. A later
		// signIn overwrites it, which is why the my-topics test signs in a second time.
		LoginMsgS2C me = JSON.parseObject(LBDataManager.loginMansger("k", phone, "1", "pw", "", "").toString(), LoginMsgS2C.class);
		SaveUserInfo.saveUserInfo(app, me);
		return me.user_id;
	}

	/** A community page (2 the smokers' circle, 4 feedback) in the main screen. */
	private View page(int index) throws Exception {
		// Builds a fresh MainActivity on every call and keeps it in main, which write reads the
		// started intent from.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(R.id.rel_main, FragmentInteract_.builder().build()).commit();
		// The commit is asynchronous, so the pager only exists once the fragment has created its
		// view.
		TestApp.waitFor(() -> main.findViewById(R.id.viewpager) != null);
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(index);
		// "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives its pages;
		// pages are made lazily, hence the wait for the view below.
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
		TestApp.waitFor(() -> page.getView() != null);
		return page.getView();
	}

	/** The editor, opened by the page's publish button. */
	private PublishRichTextActivity_ write(int index, String role) throws Exception {
		page(index).findViewById(R.id.lin_publishBtn).performClick();
		// The editor is built from the very intent MainActivity started, so its role extra ("add"
		// on page 2, "feedback" on page 4) reaches it unchanged.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(role, intent.getStringExtra("role"));
		editor = Robolectric.buildActivity(PublishRichTextActivity_.class, intent).setup();
		return editor.get();
	}

	private static void type(Activity editor, String title, String text) {
		((EditText) editor.findViewById(R.id.et_name)).setText(title);
		// The rich text's first child holds its parts, and the body goes into the last one, so
		// text typed after a picture lands after it.
		ViewGroup parts = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.richText)).getChildAt(0);
		((EditText) parts.getChildAt(parts.getChildCount() - 1)).setText(text);
	}

	/** A small picture under the app's cache folder. */
	private File picture(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		Files.write(file.toPath(), png());
		return file;
	}

	private static byte[] png() throws Exception {
		// Read relative to the working directory, so the tests must run from the module folder.
		return Files.readAllBytes(Paths.get("src/main/res/drawable/defaultcovers.png"));
	}

	private void pick(Activity editor, File file) {
		editor.findViewById(R.id.img_addPicture).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick intent with RESULT_OK and the file's Uri as data, as a gallery would.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void aTopicWithoutPicturesShowsInTheSmokersCircleAndUnderMyPosts() throws Exception {
		signIn(register());
		PublishRichTextActivity_ editor = write(2, "add");
		assertEquals("编辑主题贴", text(editor.getWindow().getDecorView(), R.id.tv_title));
		type(editor, "戒烟第三天", "嘴里没味，坚持住");
		editor.findViewById(R.id.tv_ok).performClick();
		// The editor finishes itself only after a successful publish, so this wait also proves the
		// post went through.
		TestApp.waitFor(editor::isFinishing);
		assertEquals("发帖成功~", ShadowToast.getTextOfLatestToast());
		ListView circle = list(page(2), 2);// with its header
		View row = circle.getAdapter().getView(1, null, circle);
		assertEquals("戒烟第三天", text(row, R.id.tv_title));
		assertEquals("嘴里没味，坚持住", text(row, R.id.tv_brief));
		// The same post must appear at position 0 of the first tab of the user's own topics, a
		// list without a header.
		MineTopicFragmentActivity topics = Robolectric.buildActivity(MineTopicFragmentActivity.class).setup().get();
		ListView mine = list(shown(topics, 0), 1);
		assertEquals("戒烟第三天", text(mine.getAdapter().getView(0, null, mine), R.id.tv_title));
	}

	@Test
	public void feedbackWithAGalleryAndACameraPictureIsPublishedWithTheirAddresses() throws Exception {
		signIn(register());
		PublishRichTextActivity_ editor = write(4, "feedback");
		assertEquals("意见反馈", text(editor.getWindow().getDecorView(), R.id.tv_title));
		pick(editor, picture("gallery.png"));
		editor.findViewById(R.id.img_takePicture).performClick();
		Intent camera = shadowOf(editor).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the picture to the path the editor put in EXTRA_OUTPUT, as a camera app saves its
		// photo there.
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), png());
		// The result carries no data, so the editor must find the photo by the output path it
		// chose itself.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		type(editor, "图片打不开", "两张截图");
		editor.findViewById(R.id.tv_ok).performClick();
		TestApp.waitFor(editor::isFinishing);
		JSONObject post = backend.community.posts.get(0);
		assertEquals(4, post.getIntValue("type"));
		// The backend stores the image addresses as a String[]; two entries mean both the gallery
		// and the camera picture were uploaded.
		String[] urls = (String[]) post.get("titleImgUrl");
		assertEquals(2, urls.length);
		for (String url : urls) {
			assertTrue(url.startsWith(backend.community.imageAddress()));
			try (InputStream in = new URL(url).openStream()) {
				// Each address is fetched back and must return exactly the source PNG's bytes.
				assertTrue(Arrays.equals(png(), in.readAllBytes()));
			}
		}
		assertEquals("两张截图", post.getString("content"));
	}

	@Test
	public void aTitleAndATextAreAskedFor() throws Exception {
		signIn(register());
		PublishRichTextActivity_ editor = write(2, "add");
		type(editor, "", "只有内容");
		editor.findViewById(R.id.tv_ok).performClick();
		// With the title empty the title toast comes first; the second submit then has a title but
		// no body.
		assertEquals("请输入标题~", ShadowToast.getTextOfLatestToast());
		type(editor, "只有标题", "");
		editor.findViewById(R.id.tv_ok).performClick();
		assertEquals("请输入发帖内容~", ShadowToast.getTextOfLatestToast());
		// The loading overlay never appeared, so validation stops before any request is made.
		assertEquals(View.GONE, editor.findViewById(R.id.loading_over).getVisibility());
		assertTrue(backend.community.posts.isEmpty());
	}

	@Test
	public void aCameraPictureComesBackAfterTheSystemEndedTheEditor() throws Exception {
		signIn(register());
		write(4, "feedback").findViewById(R.id.img_takePicture).performClick();
		// The ForResult variant keeps the request code, which the recreated editor needs to
		// recognise the camera result.
		ShadowActivity.IntentForResult camera = shadowOf(editor.get()).getNextStartedActivityForResult();
		editor.recreate();// ended while the camera app was open
		String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		Files.write(Paths.get(path), png());
		// The result goes to the new activity instance, so the output path must have survived the
		// recreation for imgUrls to hold it.
		shadowOf(editor.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(path), ((RichTextEditor) editor.get().findViewById(R.id.richText)).getRichEditData().get("imgUrls"));
	}

	@Test
	public void aFailedUploadOrTokenIsToldAndNothingIsPublished() throws Exception {
		signIn(register());
		PublishRichTextActivity_ editor = write(2, "add");
		File gone = picture("gone.png");
		pick(editor, gone);
		// Deleted after picking, so the editor has a picture to upload but no file to read.
		gone.delete();
		type(editor, "传不上去", "图片没了");
		editor.findViewById(R.id.tv_ok).performClick();
		TestApp.waitFor(() -> "上传失败~".equals(ShadowToast.getTextOfLatestToast()));
		View loading = editor.findViewById(R.id.loading_over);
		assertEquals(View.GONE, loading.getVisibility());
		// The second submit then fails while getting the upload token.
		MklHttpClient.setServerURL("http://127.0.0.1:1");// no upload token either
		editor.findViewById(R.id.tv_ok).performClick();
		// The overlay shows synchronously on the click, before the failure hides it again.
		assertEquals(View.VISIBLE, loading.getVisibility());
		TestApp.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(app.getString(R.string.system_error_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertTrue(backend.community.posts.isEmpty());
	}

	@Test
	public void aPostWithAPictureRefusedOnceIsSentWithItWhenSubmittedAgain() throws Exception {
		String me = signIn(register());
		// Removing the account makes the server refuse the first try; it is put back once the
		// overlay hides, meaning that try has ended.
		JSONObject account = backend.users.remove(me);// the server refuses the first try
		PublishRichTextActivity_ editor = write(2, "add");
		pick(editor, picture("again.png"));
		type(editor, "再发一次", "第一次没发出去");
		editor.findViewById(R.id.tv_ok).performClick();
		View loading = editor.findViewById(R.id.loading_over);
		TestApp.waitFor(() -> loading.getVisibility() == View.GONE);
		backend.users.put(me, account);
		editor.findViewById(R.id.tv_ok).performClick();
		TestApp.waitFor(editor::isFinishing);
		// Exactly one address: the resubmission carries the picture once, neither dropping nor
		// repeating it.
		assertEquals(1, ((String[]) backend.community.posts.get(0).get("titleImgUrl")).length);
	}

	@Test
	public void aRefusedPublishKeepsTheScreen() throws Exception {
		String phone = register();
		signIn(phone);
		// Uses the stored user id, so the account that was just signed in is the one removed.
		backend.users.remove(SaveUserInfo.getUserId(app));// the account is gone from the server
		PublishRichTextActivity_ editor = write(2, "add");
		type(editor, "发不出去", "没有这个用户");
		editor.findViewById(R.id.tv_ok).performClick();
		View loading = editor.findViewById(R.id.loading_over);
		// The overlay shows at once and later hides while the editor stays open, so a refused
		// publish neither closes the screen nor stores a post.
		assertEquals(View.VISIBLE, loading.getVisibility());
		TestApp.waitFor(() -> loading.getVisibility() == View.GONE);
		assertFalse(editor.isFinishing());
		assertTrue(backend.community.posts.isEmpty());
	}

	@Test
	public void myTopicsListMyPostsTheRepliesToThemAndMyTeases() throws Exception {
		String me = signIn(register());
		String other = signIn(register());
		JSONObject post = backend.community.addPost(me, 2, "我的帖子", "内容", "");
		JSONObject others = backend.community.addPost(other, 2, "别人的帖子", "内容", "");
		// A reply by the other account to my post, and one by me to theirs; only the first counts
		// as a reply to my topics.
		backend.publish.addReply(post.getIntValue("id"), other, "加油！");
		backend.publish.addReply(others.getIntValue("id"), me, "同加油");
		JSONObject tease = new JSONObject();
		tease.put("id", 7);
		tease.put("title", "烟瘾又犯了");
		tease.put("createTime", "2024-05-01");
		tease.put("userId", me);
		// Teases are added straight to the backend's list, with userId tying this one to me.
		backend.community.teases.add(tease);
		signIn(phoneOf(me));
		MineTopicFragmentActivity topics = Robolectric.buildActivity(MineTopicFragmentActivity.class).setup().get();
		// The unread badge shows because of the other account's unread reply to my post.
		assertEquals(View.VISIBLE, topics.findViewById(R.id.unread_topic_number).getVisibility());
		ListView posts = list(shown(topics, 0), 1);
		// Row 0 is my post, since the other account's post is not listed here.
		assertEquals("我的帖子", text(posts.getAdapter().getView(0, null, posts), R.id.tv_title));
		posts.performItemClick(null, 0, 0);
		Intent detail = shadowOf(topics).getNextStartedActivity();
		assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is opened with the post's id as a string extra.
		assertEquals(post.getString("id"), detail.getStringExtra("id"));
		topics.findViewById(R.id.tv_reply).performClick();
		ListView replies = list(shown(topics, 1), 1);
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("加油！", text(reply, R.id.tv_title));
		assertEquals("我的帖子", text(reply, R.id.tv_replyContent));
		assertEquals("回复我的帖子", text(reply, R.id.tv_replyContent_type));
		// The reply row shows the reply text, the post it answers, the kind of reply and an unread
		// count.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_notLookNum).getVisibility());
		topics.findViewById(R.id.tv_shit).performClick();
		ListView teases = list(shown(topics, 2), 1);
		assertEquals("烟瘾又犯了", text(teases.getAdapter().getView(0, null, teases), R.id.tv_title));
		teases.performItemClick(null, 0, 0);
		// A tease opens the detail screen with type "shit", distinguishing it from a post.
		assertEquals("shit", shadowOf(topics).getNextStartedActivity().getStringExtra("type"));
	}

	@Test
	public void aFailedRefreshOrMoreInMyPostsEndsAndTheNextMoreBringsThePageItMissed() throws Exception {
		String me = signIn(register());
		for (int i = 1; i <= 22; i++) {
			backend.community.addPost(me, 2, "我的帖子" + i, "内容", "");
		}
		MineTopicFragmentActivity topics = Robolectric.buildActivity(MineTopicFragmentActivity.class).setup().get();
		View page = shown(topics, 0);
		// The first page shows 15 of the 22 posts, newest first: posts 22 down to 8.
		ListView posts = list(page, 15);
		MklHttpClient.setServerURL(backend.url() + "/down");// nothing answers there
		pull(page, 10, 300, R.id.state_tv, R.string.refresh_fail);
		// Scrolling to the last row puts the list at its end, so the following pull counts as a
		// pull up for more.
		posts.setSelection(14);
		TestApp.waitFor(() -> posts.getLastVisiblePosition() == 14);
		pull(page, 300, 10, R.id.loadstate_tv, R.string.load_fail);
		assertEquals(View.GONE, page.findViewById(R.id.rel_nocontent).getVisibility());// the rows stay in sight
		MklHttpClient.setServerURL(backend.url());
		pull(page, 300, 10, R.id.loadstate_tv, R.string.load_succeed);
		list(page, 22);
		// Position 15 is post 7, the next after post 8: the page the failed load missed, not a
		// later one.
		assertEquals("我的帖子7", text(posts.getAdapter().getView(15, null, posts), R.id.tv_title));
	}

	@Test
	public void withNoTopicsAFailedMoreAndTheNextOneEndOnEveryTab() throws Exception {
		signIn(register());
		MineTopicFragmentActivity topics = Robolectric.buildActivity(MineTopicFragmentActivity.class).setup().get();
		int[] tabs = {R.id.tv_post, R.id.tv_reply, R.id.tv_shit};
		for (int i = 0; i < tabs.length; i++) {
			topics.findViewById(tabs[i]).performClick();
			// The inner wait runs for tab i and i + 1, capped at 2, the last tab index.
			for (int ready = i; ready <= Math.min(i + 1, 2); ready++) {// this tab and the next, which the pager makes ready, have their empty first page
				View page = shown(topics, ready);
				TestApp.waitFor(() -> page.findViewById(R.id.rel_nocontent).getVisibility() == View.VISIBLE);
			}
			View page = shown(topics, i);
			// On each empty tab a failed load-more and then a successful one must both reach their
			// end state.
			MklHttpClient.setServerURL(backend.url() + "/down");
			pull(page, 300, 10, R.id.loadstate_tv, R.string.load_fail);
			MklHttpClient.setServerURL(backend.url());
			pull(page, 300, 10, R.id.loadstate_tv, R.string.load_succeed);
		}
	}

	@Test
	public void aRecycledReplyRowShowsOnlyItsOwnBadgeAndAvatar() throws Exception {
		// Both replies are unread with a count of 1; the first is type 1 with an avatar uploaded
		// to the backend, the second is type 0 with none.
		TopicBean toMyPost = unreadReply(1, backend.community.addImage(png()));
		TopicBean toMyComment = unreadReply(0, "");// from a user without an avatar, who does not get mine
		// The signed-in user's own photo is saved so that a row wrongly falling back to it would
		// show an image.
		SaveUserInfo.savePhotoImage(app, backend.url() + "/mine.png");
		SaveUserInfo.savePhotoImageCreate(app, "mine.png");
		MineReplyAdapter adapter = new MineReplyAdapter(app, new ArrayList<TopicBean>(Arrays.asList(toMyPost, toMyComment)));
		ListView list = new ListView(app);
		View row = adapter.getView(0, null, list);
		ImageView avatar = (ImageView) row.findViewById(R.id.img_photoImage);
		// The avatar loads asynchronously, so the test waits for it before reusing the row.
		TestApp.waitFor(() -> avatar.getDrawable() != null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_notLookNum).getVisibility());
		// Row 0's view is passed back as the convertView for item 1, as a ListView recycles rows.
		adapter.getView(1, row, list);
		// Item 1 also has an unread count of 1, yet its badge must be hidden, so a type-0 row
		// shows no badge; its avatar must also be cleared.
		assertEquals(View.GONE, row.findViewById(R.id.tv_notLookNum).getVisibility());
		assertNull(avatar.getDrawable());
	}

	private String phoneOf(String userId) {
		return backend.users.get(userId).getString("reg_mobile");
	}

	/** Pulls the page's list (down at its top, up at its end) and waits for the header's or footer's state, then for it to fold away. */
	private static void pull(View page, float fromY, float toY, int stateView, int state) throws Exception {
		// The drag goes from fromY to toY on the refresh layout: 10 to 300 pulls down at the top,
		// and 300 to 10 pulls up at the end.
		CommunityTest.pull(page.findViewById(R.id.refresh_view), fromY, toY);
		TestApp.waitFor(() -> page.getContext().getString(state).equals(text(page, stateView)));
		// Advances the main looper's clock by a second, so messages delayed within that window,
		// such as the fold, run before the next pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static TopicBean unreadReply(int type, String photoImage) {
		TopicBean reply = new TopicBean();
		reply.type = type;
		reply.notLookNum = 1;
		reply.photoImage = photoImage;
		return reply;
	}

	private static View shown(MineTopicFragmentActivity topics, int index) throws Exception {
		String tag = "android:switcher:" + R.id.viewpager + ":" + index;
		// Both the fragment and its view must exist, because the pager creates pages lazily and a
		// tab's fragment can exist before its view.
		TestApp.waitFor(() -> topics.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& topics.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return topics.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}
}
