/*
 * Drives the "mine" tab and the profile and settings screens through Robolectric against the test
 * backend, checking what is shown and what is stored on both sides. Each test starts a fresh
 * backend in setUp and, where it needs a user, registers one with signIn. It then either reaches
 * screens by clicking rows (starts, open) or builds them directly. Started intents are taken from
 * the application's queue, so each starts call consumes exactly one. Async work is awaited with
 * TestApp.waitFor, never with fixed sleeps.
 */
package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.example.lbquitsmoke.activity.AboutLanbaiActivity_;
import com.example.lbquitsmoke.activity.ApplyContactActivity_;
import com.example.lbquitsmoke.activity.BlackContactListActivity_;
import com.example.lbquitsmoke.activity.LoginActivity_;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.MineUpdateActivity_;
import com.example.lbquitsmoke.activity.MineUpdateNickXuanActivity_;
import com.example.lbquitsmoke.activity.SettingMainActivityNew;
import com.example.lbquitsmoke.activity.SettingOperationActivity_;
import com.example.lbquitsmoke.activity.SettingWebViewActivity_;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.fragment.MineTopicFragmentActivity;
import com.example.lbquitsmoke.image.utils.CropImageActivity;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/**
	 * Shared by all tests in the class so every registration gets a new number: the first call
	 * signs up 13909010000, the next 13909010001.
	 */
	private static int nextPhone = 10000;
	private Backend backend;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The returned backend is what the tests read back to see what the app actually stored.
		backend = TestApp.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Registers an account and saves its profile as login does; answers its id. */
	private String signIn() {
		String phone = "139090" + nextPhone++;
		// Registration needs the identifying_code that the SMS request answers, so the SMS call
		// has to come first.
		JSONObject sms = JSON.parseObject(LBDataManager.sendSmsLBData(phone, "1", "k").toString());
		JSONObject me = JSON.parseObject(LBDataManager.RegistMember("k", phone, sms.getString("identifying_code"), "pw", "5", "20", "3",
				"10", "1", "", "-1", "", "", "", "1").toString());
		// Saving the registration reply as a LoginMsgS2C leaves the same stored profile a real
		// login would, so screens built afterwards see a signed-in user.
		SaveUserInfo.saveUserInfo(app, JSON.toJavaObject(me, LoginMsgS2C.class));
		return me.getString("user_id");
	}

	/** The main screen on its mine tab. */
	private static MainActivity mine() {
		// The fourth child of tab_bg (index 3) is the mine tab; executePendingTransactions commits
		// its fragment now, so its rows can be found straight after.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.tab_bg)).getChildAt(3).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	/** Clicks a row and answers the screen it starts, checked to be the given one. */
	private Intent starts(Activity from, int row, Class<? extends Activity> screen) {
		from.findViewById(row).performClick();
		// Pops the oldest queued start, so rows must be clicked one at a time and each start
		// checked before the next click.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		// The started intent is reused to build the screen, so any extras the row put on it reach
		// the new activity.
		return Robolectric.buildActivity(screen, starts(from, row, screen)).setup().get();
	}

	/** From a row of the profile: an empty field is asked for; a typed one is sent, saved and closes the screen. */
	private void edit(Activity profile, int row, String askedFor, String value) throws Exception {
		Activity edit = open(profile, row, MineUpdateNickXuanActivity_.class);
		// The first confirm is pressed with the field still empty and must only show the prompt
		// toast; the value is typed after that.
		edit.findViewById(R.id.btn_sure).performClick();
		assertEquals(askedFor, ShadowToast.getTextOfLatestToast());
		Screens.type(edit, R.id.et_descript, value);
		edit.findViewById(R.id.btn_sure).performClick();
		// The screen closes only after the save completes, so waiting for it to finish means the
		// backend and stored profile are already updated.
		TestApp.waitFor(edit::isFinishing);
	}

	/** Chooses a 400x200 picture from the gallery, crops it and hands the cropped file back (lost on the way if asked); answers its path. */
	private String avatar(Activity profile, boolean lost) throws Exception {
		File picture = new File(app.getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// The picture is deliberately not square (400x200), so the later 300x300 result shows
			// the crop really reshaped it.
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		profile.findViewById(R.id.rel_photo).performClick();
		// The photo row first reveals an in-page dialog; the gallery button inside it is what
		// starts the ACTION_PICK intent.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.rel_dialog).getVisibility());
		profile.findViewById(R.id.btn_GoToImg).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(app).getNextStartedActivity();
		// The profile hands the picked file's path to the cropper under "path", the same key the
		// cropper uses for its result.
		assertEquals(picture.getPath(), crop.getStringExtra("path"));
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		cropper.findViewById(R.id.gl_modify_avatar_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		String path = shadowOf(cropper).getResultIntent().getStringExtra("path");
		if (lost) {
			// Deleting the cropped file before returning it leaves the profile a path with nothing
			// behind it, so the upload has no file to send.
			new File(path).delete();
		}
		// The result goes back against the crop intent, so the profile treats it as the cropper's
		// answer.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		return path;
	}

	@Test
	public void mineTabShowsMeAndOpensItsRows() throws Exception {
		String me = signIn();
		MainActivity main = mine();
		// Name and grade on the tab must match what the backend holds for this user, not only the
		// locally saved copy.
		assertEquals(backend.users.get(me).getString("nick_name"), Screens.text(main, R.id.tv_username));
		assertEquals(backend.users.get(me).getString("grade"), Screens.text(main, R.id.tv_gradeNum));
		starts(main, R.id.rel_mineupate, MineUpdateActivity_.class);
		starts(main, R.id.rel_mine_topic, MineTopicFragmentActivity.class);
		starts(main, R.id.rel_contact, ApplyContactActivity_.class);
		starts(main, R.id.rel_welcome_scroe, BlackContactListActivity_.class);
		starts(main, R.id.rel_mine_setting, SettingMainActivityNew.class);
	}

	@Test
	public void nicknameAndSignatureAreAskedForSavedAndShown() throws Exception {
		String me = signIn();
		ActivityController<MineUpdateActivity_> profile = Robolectric.buildActivity(MineUpdateActivity_.class).setup();
		assertEquals(backend.users.get(me).getString("signature"), Screens.text(profile.get(), R.id.tv_signature));
		edit(profile.get(), R.id.rel_nickname, "请输入昵称~", "戒烟小将");
		edit(profile.get(), R.id.rel_qianming, "请输入签名~", "今天也没抽");
		// Pausing and resuming makes the profile show its fields again, proving the new values
		// come from what was saved.
		profile.pause().resume();
		assertEquals("戒烟小将", Screens.text(profile.get(), R.id.tv_username));
		assertEquals("今天也没抽", Screens.text(profile.get(), R.id.tv_signature));
		assertEquals("戒烟小将", backend.users.get(me).getString("nick_name"));
		assertEquals("今天也没抽", backend.users.get(me).getString("signature"));
	}

	/** As the start runs the app: with the host's native graphics, which decode the picked file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCroppedGalleryPictureIsUploadedAndBecomesMyAvatar() throws Exception {
		String me = signIn();
		Activity profile = Robolectric.buildActivity(MineUpdateActivity_.class).setup().get();
		String cropped = avatar(profile, false);
		// The upload finishes in the background, and the stored photo_img stays empty until it
		// does.
		TestApp.waitFor(() -> !Screens.pref("photo_img").isEmpty());
		String url = backend.users.get(me).getString("photo_img");
		assertEquals(url, Screens.pref("photo_img"));
		// photo_img_create keeps the local cropped file while photo_img holds the backend URL, so
		// both must point at this upload.
		assertEquals(cropped, Screens.pref("photo_img_create"));
		try (InputStream in = new URL(url).openStream()) {
			Bitmap stored = BitmapFactory.decodeStream(in);
			// Fetching the stored image from the backend shows the 400x200 pick was saved as a 300
			// by 300 square.
			assertEquals(300, stored.getWidth());
			assertEquals(300, stored.getHeight());
		}
	}

	@Test
	public void aFailedUploadKeepsMyAvatar() throws Exception {
		String me = signIn();
		BLApplication.imageKey = "1";// left by an earlier upload
		Activity profile = Robolectric.buildActivity(MineUpdateActivity_.class).setup().get();
		avatar(profile, true);
		// The missing file must end in the generic error toast, with the backend and local profile
		// both left without a photo.
		TestApp.waitFor(() -> app.getString(R.string.system_error_hint).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", backend.users.get(me).getString("photo_img"));
		assertEquals("", Screens.pref("photo_img"));
	}

	@Test
	public void settingsOpenAboutAndTheGuidesAndDownloadTheAssistant() throws Exception {
		Activity settings = Robolectric.buildActivity(SettingMainActivityNew.class).setup().get();
		Activity about = open(settings, R.id.rel_mine_about, AboutLanbaiActivity_.class);
		// About loads a bundled asset page rather than a server page, and the asset itself is read
		// to check its content.
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.webView_about)).getLastLoadedUrl());
		try (Scanner page = new Scanner(app.getAssets().open("about.html"), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("帮助吸烟者"));
		}
		// The operation guide sits two screens deep: settings opens the instructions list, whose
		// app row opens the web view.
		Activity guide = open(open(settings, R.id.rel_mine_instructions, SettingOperationActivity_.class), R.id.ll_app_operation, SettingWebViewActivity_.class);
		assertEquals(app.getString(R.string.setting_operation_app), Screens.text(guide, R.id.tv_setting_detail_title));
		String url = shadowOf((WebView) guide.findViewById(R.id.webview_setting_detail)).getLastLoadedUrl();
		// The guide's URL is built from the backend address with operation_type=2, and the page it
		// names is fetched to check it is the app guide.
		assertEquals(backend.url() + "/userCenter/operationGuide?operation_type=2", url);
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("App操作说明"));
		}

		settings.findViewById(R.id.rel_mine_pp).performClick();
		assertEquals("正在下载'PP助手'", ShadowToast.getTextOfLatestToast());
		// The settings screen keeps the id of the download it queued in a field named id; the test
		// reads it to find that request.
		long id = ReflectionHelpers.getField(settings, "id");
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(Uri.parse("http://ucdl.25pp.com/fs01/union_pack/PPAssistant_40828_PP_57.apk"), shadowOf(downloads.getRequest(id)).getUri());
		// A completion broadcast carrying the same id must be matched by the screen; idling the
		// main looper lets its receiver run and show the done toast.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PP助手的下载任务已经完成！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutSignsChatOutAndOpensLogin() throws Exception {
		String me = signIn();
		EMChatManager.getInstance().login(me, "pw", new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});
		// Chat login completes asynchronously, so the test waits until the chat manager reports
		// this user before logging out.
		TestApp.waitFor(() -> me.equals(EMChatManager.getInstance().getCurrentUser()));
		MainActivity main = mine();
		starts(main, R.id.btn_logout, LoginActivity_.class);
		// Logout must clear the chat user, open login and close the main screen all from the one
		// click.
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertTrue(main.isFinishing());
	}
}
