/*
 * Exercises the PK tab, other users' pages, friend applications, the blacklist, chat and the call
 * receiver against the test backend under Robolectric. A content provider registered under the
 * contacts authority answers with the numbers in the static phoneBook, so each test controls which
 * "device contacts" the PK list sees. Users are made with register, or with signIn when the app
 * must also think they are logged in. Friendships, applications and blacklists are then set up
 * directly through LBDataManager calls before the screens are built. Tests that point
 * MklHttpClient at a dead address always restore the backend URL in a finally block, because the
 * setting outlives the test.
 */
package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.example.lbquitsmoke.activity.ApplyContactActivity_;
import com.example.lbquitsmoke.activity.BlackContactListActivity_;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.OtherFriendDetailActivity;
import com.example.lbquitsmoke.activity.OtherFriendDetailActivity_;
import com.example.lbquitsmoke.chatuidemo.activity.HXChatActivity_;
import com.example.lbquitsmoke.db.UserDao;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.ServerCommand;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PkTest {
	private static int nextPhone = 10000;
	/**
	 * Static because Robolectric creates the Contacts provider itself, so the provider can only
	 * reach the test's numbers through a shared field.
	 */
	private static final List<String> phoneBook = new ArrayList<String>();
	private Backend backend;
	private Application app;

	/** The device's contacts: the numbers in phoneBook. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Each row holds only the number, so the query works only with a one-column projection;
		 * MatrixCursor.addRow throws on any other width. Selection, arguments and order are
		 * ignored.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String number : phoneBook) {
				cursor.addRow(new Object[] { number });
			}
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		backend = TestApp.start();
		app = RuntimeEnvironment.getApplication();
		// Emptied before every test so contacts added by one test never show up in another's PK
		// list.
		phoneBook.clear();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// A static flag on the application outlives a test, so it is reset here before each one.
		BLApplication.BLACKCONTACTBOO = false;
	}

	/** A new account, registered through the backend. */
	private JSONObject register() {
		// Same scheme as the other test class but with its own prefix: the first call here
		// registers 13706010000.
		String phone = "137060" + nextPhone++;
		JSONObject sms = JSON.parseObject(LBDataManager.sendSmsLBData(phone, "1", "k").toString());
		return JSON.parseObject(LBDataManager.RegistMember("k", phone, sms.getString("identifying_code"), "pw", "5", "20", "3",
				"10", "1", "", "-1", "", "", "", "1").toString());
	}

	/** Registers and signs in a user as login does; returns his id. */
	private String signIn() {
		JSONObject me = register();
		SaveUserInfo.saveUserInfo(app, JSON.toJavaObject(me, LoginMsgS2C.class));
		return me.getString("user_id");
	}

	private static void befriend(String a, String b) {
		// a sends code 1, the same call the application test uses to apply, and b answers with
		// code 4, which is what the PK list then shows as a friend.
		LBDataManager.getOperationFriend("k", a, b, "1");
		LBDataManager.getOperationFriend("k", b, a, "4");
	}

	private static ListView pkList(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.tab_bg)).getChildAt(1).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		return (ListView) main.findViewById(R.id.pk_listview);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static void signInChat(String user) throws Exception {
		// The callbacks are empty because the test waits on the chat manager's current user
		// instead of on the callback.
		EMChatManager.getInstance().login(user, "pw", new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});
		TestApp.waitFor(() -> user.equals(EMChatManager.getInstance().getCurrentUser()));
	}

	@Test
	public void friendPkRanksRegisteredContactsAndFriends() throws Exception {
		String me = signIn();
		JSONObject contact = register(), saver = register(), friend = register();
		// Only the saver gets smoking data recorded, which the ranking below puts first.
		LBDataManager.suppressSmoke("k", saver.getString("user_id"), "2", "200", "7", "1");
		befriend(me, friend.getString("user_id"));
		phoneBook.add(contact.getString("reg_mobile"));
		// The landline belongs to no registered user and must be dropped, while the "+86 " form of
		// the saver's number must still match, so 3 rows remain out of 3 contacts plus 1 friend.
		phoneBook.add("010-6552 9988");
		phoneBook.add("+86 " + saver.getString("reg_mobile"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = pkList(main);
		TestApp.waitFor(() -> list.getAdapter() != null);
		// Three rows: the plain contact, the saver and the friend, with the unmatched landline
		// left out.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(saver.getString("nick_name"), text(first, R.id.tv_pk_nickname));
		assertEquals("10", text(first, R.id.smoke_not_day));
		// A row found through the phone book is marked with the phone icon, and friend-list rows
		// show no distance.
		assertEquals(R.drawable.contact_from_phone, shadowOf(((ImageView) first.findViewById(R.id.btn_user_grade)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, first.findViewById(R.id.tv_distance).getVisibility());
		// The contact and the friend have no data that orders them, so the friend's row is found
		// at position 1 or 2 by name.
		int friendRow = text(list.getAdapter().getView(1, null, list), R.id.tv_pk_nickname).equals(friend.getString("nick_name")) ? 1 : 2;
		View row = list.getAdapter().getView(friendRow, null, list);
		assertEquals(R.drawable.contact_from_elanbai, shadowOf(((ImageView) row.findViewById(R.id.btn_user_grade)).getDrawable()).getCreatedFromResId());

		// Opening a friend passes is_friend "1", and the click also stores the friend in the local
		// UserDao contact list.
		list.performItemClick(row, friendRow, friendRow);
		Intent detail = nextStarted();
		assertEquals(OtherFriendDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(friend.getString("user_id"), detail.getStringExtra("other_user_id"));
		assertEquals("1", detail.getStringExtra("is_friend"));
		assertEquals(friend.getString("nick_name"), new UserDao(app).getContactList().get(friend.getString("user_id")).getNickname());
	}

	@Test
	public void noContactsShowsEmptyStateWithoutAsking() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = pkList(main);
		// With an empty phone book the tab goes straight to the empty state: no loading cover and
		// no adapter.
		assertTrue(main.findViewById(R.id.pk_nofriend_lin).isShown());
		assertFalse(main.findViewById(R.id.lodingRefreshRelativeLayout).isShown());
		assertNull(list.getAdapter());
	}

	/** The PK tab's own clock is Robolectric's here, so its 20-second fallback runs on the test's time. */
	@Test
	@Config(instrumentedPackages = "com.example.lbquitsmoke.fragment")
	public void everyFailedNearbyLoadEndsInTheEmptyState() throws Exception {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pkList(main);
		// Port 1 on localhost refuses connections, so every nearby request fails.
		MklHttpClient.setServerURL("http://127.0.0.1:1");
		try {
			// Two rounds show that a second press after a failure also ends in the empty state
			// rather than hanging on the loading cover.
			for (int i = 0; i < 2; i++) {
				main.findViewById(R.id.near_pk).performClick();
				assertTrue(main.findViewById(R.id.lodingRefreshRelativeLayout).isShown());
				// 20 秒没有回复才显示空页：每轮推进一秒
				TestApp.waitFor(() -> {
					// Each poll moves the fake clock on one second, so the 20-second fallback
					// fires after about twenty polls without the test really waiting that long.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					return main.findViewById(R.id.pk_nofriend_lin).isShown();
				});
				assertFalse(main.findViewById(R.id.lodingRefreshRelativeLayout).isShown());
			}
		} finally {
			// Restored even when an assertion fails, because the server URL is static and would
			// break every later test.
			MklHttpClient.setServerURL(backend.url());
		}
	}

	@Test
	public void nearPkListsUsersNearbyWithDistance() throws Exception {
		signIn();
		String near = register().getString("user_id"), far = register().getString("user_id");
		// near is placed 0.01 degrees of latitude north of the device, about 1.11 km, which the
		// row shows as "1.1km"; far is placed about a thousand kilometres away and must not be
		// listed.
		LBDataManager.getNearPKList("k", near, "39.9100", "116.4000", "1");
		LBDataManager.getNearPKList("k", far, "31.2300", "121.4700", "1");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9000);
		here.setLongitude(116.4000);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = pkList(main);
		// The application records the device's position asynchronously; nearby search is started
		// only after nlatitude is set so the request carries it.
		TestApp.waitFor(() -> ((BLApplication) app).nlatitude != null);
		main.findViewById(R.id.near_pk).performClick();
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(backend.users.get(near).getString("nick_name"), text(row, R.id.tv_pk_nickname));
		assertEquals("1.1km", text(row, R.id.tv_distance));
		// Nearby rows hide the grade icon but keep its space (INVISIBLE, not GONE).
		assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_user_grade).getVisibility());
	}

	private Activity detail(String other, String isFriend) {
		// Builds the detail screen directly with the same extras the list click passes: user id,
		// nickname and friend flag "0" or "1".
		Intent intent = new Intent(app, OtherFriendDetailActivity_.class).putExtra("other_user_id", other)
				.putExtra("nickname", backend.users.get(other).getString("nick_name")).putExtra("is_friend", isFriend);
		return Robolectric.buildActivity(OtherFriendDetailActivity_.class, intent).setup().get();
	}

	@Test
	public void otherUserPageAppliesRefusesAgainAndBlacklists() throws Exception {
		String me = signIn(), other = register().getString("user_id");
		LBDataManager.suppressSmoke("k", other, "2", "40", "7", "1");
		Activity page = detail(other, "0");
		String url = shadowOf((WebView) page.findViewById(R.id.web_other_friend_detail)).getLastLoadedUrl();
		// The page URL carries the signed-in user, the current encryption key and the viewed user,
		// in that order.
		assertEquals(ServerCommand.LB_OTHERUER_DETAIL + "?user_id=" + me + "&encryption_key=" + BLApplication.encryption_key + "&other_user_id=" + other, url);
		try (Scanner html = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name())) {
			String body = html.useDelimiter("\\A").next();
			assertTrue(body.contains(backend.users.get(other).getString("nick_name")));
			// The served page must show the 40 cigarettes recorded above; the body is passed as
			// the message so a failure prints what came back.
			assertTrue(body, body.contains("少抽了 40 支烟，合 2 天的烟量"));
		}
		// A non-friend's page hides the delete action.
		assertEquals(View.GONE, page.findViewById(R.id.txt_delet_friend).getVisibility());

		page.findViewById(R.id.rel_apply_friend).performClick();
		page.findViewById(R.id.btn_sure_dialog).performClick();
		// The first application succeeds; the same application sent again must be turned down with
		// its own toast.
		TestApp.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.operation_add_contact)));
		page.findViewById(R.id.rel_apply_friend).performClick();
		page.findViewById(R.id.btn_sure_dialog).performClick();
		TestApp.waitFor(() -> ShadowToast.showedToast("申请没有发出：已经申请过或对方不接受~"));

		page.findViewById(R.id.img_more_operation).performClick();
		page.findViewById(R.id.txt_pull_backlist).performClick();
		page.findViewById(R.id.btn_sure_dialog).performClick();
		// Blacklisting closes the page once the backend answers, after which the backend's
		// blacklist (code 2) must hold the user.
		TestApp.waitFor(page::isFinishing);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.operation_pull_blackcontact)));
		assertTrue(LBDataManager.getListOrBack("k", me, "2").toString().contains(other));
	}

	@Test
	public void friendsPageDeletesTheFriend() throws Exception {
		String me = signIn(), friend = register().getString("user_id");
		befriend(me, friend);
		Activity page = detail(friend, "1");
		// A friend's page hides the apply row instead, and offers delete.
		assertEquals(View.GONE, page.findViewById(R.id.rel_apply_friend).getVisibility());
		page.findViewById(R.id.txt_delet_friend).performClick();
		page.findViewById(R.id.btn_sure_dialog).performClick();
		TestApp.waitFor(page::isFinishing);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.operation_delet_contact)));
		// Asks the backend again about the same pair with code 2 and expects msg 1 after the
		// page's delete.
		assertEquals(1, JSON.parseObject(LBDataManager.getOperationFriend("k", me, friend, "2").toString()).getIntValue("msg"));
	}

	@Test
	public void sendMessageOpensChatThatKeepsTheConversation() throws Exception {
		String me = signIn(), other = register().getString("user_id");
		signInChat(me);
		detail(other, "0").findViewById(R.id.rel_send_message).performClick();
		Intent chatIntent = nextStarted();
		assertEquals(HXChatActivity_.class.getName(), chatIntent.getComponent().getClassName());
		Activity chat = Robolectric.buildActivity(HXChatActivity_.class, chatIntent).setup().get();
		// The chat screen takes its title from the nickname extra that detail put on the intent.
		assertEquals(backend.users.get(other).getString("nick_name"), ((TextView) chat.findViewById(R.id.name)).getText().toString());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("一起戒烟吧");
		chat.findViewById(R.id.btn_send).performClick();

		// Switching the chat login to the other user, then opening a chat with me, shows that the
		// sent message arrived in that conversation.
		signInChat(other);
		Intent back = new Intent(app, HXChatActivity_.class).putExtra("chatType", OtherFriendDetailActivity.CHATTYPE_SINGLE).putExtra("userId", me).putExtra("nickName", "me");
		ListView list = (ListView) Robolectric.buildActivity(HXChatActivity_.class, back).setup().get().findViewById(R.id.list);
		// Exactly one message: the text sent above and nothing else.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("一起戒烟吧", text(list.getAdapter().getView(0, null, list), R.id.tv_chatcontent));
	}

	@Test
	public void applicationsAreAcceptedOrIgnoredAndOpenTheUser() throws Exception {
		String me = signIn(), first = register().getString("user_id"), second = register().getString("user_id");
		LBDataManager.getOperationFriend("k", first, me, "1");
		LBDataManager.getOperationFriend("k", second, me, "1");
		Activity screen = Robolectric.buildActivity(ApplyContactActivity_.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.apply_listview);
		TestApp.waitFor(() -> list.getAdapter() != null);
		// Newer applications come first, so the second applicant is row 0 and the first is row 1.
		View secondRow = list.getAdapter().getView(0, null, list), firstRow = list.getAdapter().getView(1, null, list);
		// The hint is hidden until an application is answered; agreeing or ignoring replaces the
		// buttons with a text.
		assertEquals(View.GONE, firstRow.findViewById(R.id.apply_hint).getVisibility());
		firstRow.findViewById(R.id.btn_agree).performClick();
		TestApp.waitFor(() -> "已同意".equals(text(list.getAdapter().getView(1, null, list), R.id.apply_hint)));
		secondRow.findViewById(R.id.btn_pass).performClick();
		TestApp.waitFor(() -> "已忽略".equals(text(list.getAdapter().getView(0, null, list), R.id.apply_hint)));

		// After agreeing, opening that applicant passes is_friend "1".
		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(first, detail.getStringExtra("other_user_id"));
		assertEquals("1", detail.getStringExtra("is_friend"));
	}

	@Test
	public void aFailedApplicationListUncoversTheScreen() throws Exception {
		signIn();
		MklHttpClient.setServerURL("http://127.0.0.1:1");
		try {
			Activity screen = Robolectric.buildActivity(ApplyContactActivity_.class).setup().get();
			TestApp.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.system_error_hint)));
			// Even when the list fails to load, the loading cover must be removed after the error
			// toast.
			assertFalse(screen.findViewById(R.id.lodingRefreshRelativeLayout).isShown());
		} finally {
			MklHttpClient.setServerURL(backend.url());
		}
	}

	/** Binds a row to the user with an avatar until it shows, then reuses the row for the other user; answers its avatar view. */
	private static ImageView reused(ListView list, int nameId, int avatarId, String pictured) throws Exception {
		// Assumes a two-row list: finds which row holds the pictured user, binds it, waits until
		// its avatar is drawn, then binds the same view to the other row (1 - first).
		int first = text(list.getAdapter().getView(0, null, list), nameId).equals(pictured) ? 0 : 1;
		View row = list.getAdapter().getView(first, null, list);
		ImageView avatar = (ImageView) row.findViewById(avatarId);
		TestApp.waitFor(() -> avatar.getDrawable() != null);
		// Passing the old row as convertView is what an adapter does while scrolling; the returned
		// view's avatar must be cleared for the new user.
		list.getAdapter().getView(1 - first, row, list);
		return avatar;
	}

	/** A row reused for someone without an avatar keeps neither the earlier one nor takes mine (which I have saved). */
	@Test
	public void aReusedRowOfSomeoneWithoutAvatarShowsNoOtherAvatar() throws Exception {
		String me = signIn(), pictured = register().getString("user_id"), plain = register().getString("user_id");
		phoneBook.add(backend.users.get(plain).getString("reg_mobile"));
		// Only pictured gets a photo, uploaded from a bundled drawable, so plain has no avatar in
		// any list.
		backend.users.get(pictured).put("photo_img", backend.community.addImage(Files.readAllBytes(Paths.get("src/main/res/drawable/defaultcovers.png"))));
		// The signed-in user's own photo is saved too, so a row that fell back to the saved
		// profile picture would show it and fail the test.
		SaveUserInfo.savePhotoImage(app, backend.url() + "/mine.png");
		SaveUserInfo.savePhotoImageCreate(app, new File(app.getCacheDir(), "mine.png").getPath());
		befriend(me, pictured);
		befriend(me, plain);
		// Code 0 puts a user on my blacklist, as the blacklist test below also relies on, so both
		// users appear in the blacklist screen.
		LBDataManager.pullRemovingBacklist("k", me, pictured, "0");
		LBDataManager.pullRemovingBacklist("k", me, plain, "0");
		String name = backend.users.get(pictured).getString("nick_name");
		ListView pk = pkList(Robolectric.buildActivity(MainActivity.class).setup().get());
		ListView applications = (ListView) Robolectric.buildActivity(ApplyContactActivity_.class).setup().get().findViewById(R.id.apply_listview);
		ListView blacklist = (ListView) Robolectric.buildActivity(BlackContactListActivity_.class).setup().get().findViewById(R.id.apply_listview);
		TestApp.waitFor(() -> pk.getAdapter() != null && applications.getAdapter() != null && blacklist.getAdapter() != null);
		for (ImageView avatar : new ImageView[] { reused(pk, R.id.tv_pk_nickname, R.id.img_pk_photo, name),
				reused(applications, R.id.tv_nickname, R.id.img_photo, name), reused(blacklist, R.id.tv_nickname, R.id.img_photo, name) }) {
			// After reuse there must be no drawable and no load still pending for the view, or a
			// late load could fill in another person's face.
			assertNull(avatar.getDrawable());
			assertNull(ImageLoader.getInstance().getLoadingUriForView(avatar));
		}
	}

	@Test
	public void blacklistedUserTakenOffLeavesTheList() throws Exception {
		String me = signIn(), other = register().getString("user_id");
		LBDataManager.pullRemovingBacklist("k", me, other, "0");
		ActivityController<BlackContactListActivity_> screen = Robolectric.buildActivity(BlackContactListActivity_.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.apply_listview);
		TestApp.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		// The list screen is stopped while the detail page is in front, as when the user navigates
		// to it.
		screen.pause().stop();
		Activity page = Robolectric.buildActivity(OtherFriendDetailActivity_.class, nextStarted()).setup().get();
		// Opened from the blacklist, the send-message row reads as the remove action and clicking
		// it takes the user off the blacklist.
		assertEquals("移出黑名单", ((TextView) page.findViewById(R.id.tv_send_message)).getText().toString());
		page.findViewById(R.id.rel_send_message).performClick();
		TestApp.waitFor(page::isFinishing);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.operation_remove_blackcontact)));

		// Restarting reloads the list; with nobody left it drops its adapter and shows its
		// background picture.
		screen.restart().resume();
		TestApp.waitFor(() -> list.getAdapter() == null);
		assertTrue(screen.get().findViewById(R.id.img_showbackground).getBackground() != null);
	}

	@Test
	public void callReceiverReactsOnlyWhenSignedIn() throws Exception {
		Intent call = new Intent("com.example.lbquitsmoke.action.INCOMING_CALL").putExtra("from", "10001").putExtra("type", "voice");
		// Logged out of chat, the incoming-call broadcast must be ignored and leave no log under
		// CallReceiver.
		EMChatManager.getInstance().logout();
		app.sendBroadcast(call);
		shadowOf(app.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("CallReceiver").isEmpty());
		signInChat("10001");
		app.sendBroadcast(call);
		shadowOf(app.getMainLooper()).idle();
		// Once signed in, the same broadcast is handled, and its first log line is at debug level.
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("CallReceiver").get(0).type);
	}
}
