/*
 * Walks the sign-up wizard, the registration screen, the login screen and the quit-mode start
 * screen through Robolectric against the TestApp backend. The Screens helper types, clicks,
 * follows the next started activity and reads stored preferences. Wizard pages store their answers
 * through SaveRegistInfo, and later screens and registration read them back, so several tests set
 * those values directly to start a screen in a given state. Every test begins from a
 * LoginActivity_ built in setUp. Server failures are staged by pointing MklHttpClient at port 1
 * and restoring backend.url() afterwards.
 */
package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.example.lbquitsmoke.activity.LoginActivity_;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.RegistActivity_;
import com.example.lbquitsmoke.activity.RegistFirstPage_;
import com.example.lbquitsmoke.activity.RegistFourPage_;
import com.example.lbquitsmoke.activity.RegistStartActivity_;
import com.example.lbquitsmoke.activity.RegistTwoPage;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.http.MklHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {
	private Backend backend;
	/**
	 * Also serves as the Context for the SaveRegistInfo and SaveUserInfo setters in the tests.
	 */
	private LoginActivity_ login;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.start();
		login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
	}

	private void logInAndEnter(String phone, String password) throws Exception {
		Screens.type(login, R.id.mobile_phone, phone);
		Screens.type(login, R.id.et_password, password);
		Screens.click(login, R.id.btn_login);
		Screens.started(MainActivity.class);
	}

	/** Asks the screen for an SMS code and returns the one the phone received. */
	private String textedCode(Activity screen, String phone) throws Exception {
		Screens.type(screen, R.id.et_mobile_number, phone);
		Screens.click(screen, R.id.btn_getsmscode);
		// The button becomes disabled once the request is made, so the backend has recorded the
		// code before it is read for that phone.
		TestApp.waitFor(() -> !screen.findViewById(R.id.btn_getsmscode).isEnabled());
		return backend.login.sentCode(phone);
	}

	@Test
	public void wizardRegistersAPhoneAccountThatThenLogsIn() throws Exception {
		Screens.click(login, R.id.btn_regist);
		RegistFirstPage_ first = Screens.next(RegistFirstPage_.class);
		Screens.click(first, R.id.img_photo_two);
		// Screens.wizard takes the first page to the fourth, which the next lines check after a
		// daily count of 20.
		RegistFourPage_ four = Screens.wizard(first);
		assertEquals("12", Screens.pref("smoke_time"));
		assertEquals("20", Screens.pref("smoke_day_num"));
		assertEquals("建议您每天吸烟控制在14支以内", Screens.text(four, R.id.tv_advice));
		assertEquals("14", Screens.pref("smoke_day_num_target"));
		Screens.click(four, R.id.btn_next);
		RegistActivity_ regist = Screens.next(RegistActivity_.class);
		String code = textedCode(regist, "13900000001");
		Screens.type(regist, R.id.et_identifying_code, code);
		Screens.type(regist, R.id.et_password, "abc123");
		Screens.click(regist, R.id.btn_regist);
		Screens.started(MainActivity.class);
		JSONObject profile = backend.users.get(Screens.pref("user_id"));
		assertEquals("14", profile.getString("hope_smoke_day_num"));
		assertEquals("6", Screens.pref("health_index"));
		// Logging in again with the same phone and password proves the account was stored on the
		// server.
		logInAndEnter("13900000001", "abc123");
	}

	@Test
	public void phoneSignUpAfterAnAbandonedQqSignInRegistersAPhoneAccount() throws Exception {
		// Set only around the click and cleared in finally, so no later test sees it.
		System.setProperty("qq.openid", "qq-3003");
		try {
			Screens.click(login, R.id.btn_qq_login);
			Screens.started(RegistFirstPage_.class);// and left with BACK
		} finally {
			System.clearProperty("qq.openid");
		}
		// Logging in with an unregistered phone leads into the wizard; the account must then be
		// registered under that phone.
		Screens.type(login, R.id.mobile_phone, "13900000009");
		Screens.type(login, R.id.et_password, "abc123");
		Screens.click(login, R.id.btn_login);
		Screens.click(Screens.wizard(Screens.next(RegistFirstPage_.class)), R.id.btn_next);
		RegistActivity_ regist = Screens.next(RegistActivity_.class);
		Screens.type(regist, R.id.et_identifying_code, textedCode(regist, "13900000009"));
		Screens.type(regist, R.id.et_password, "abc123");
		Screens.click(regist, R.id.btn_regist);
		Screens.started(MainActivity.class);
		assertEquals("13900000009", backend.users.get(Screens.pref("user_id")).getString("reg_mobile"));
	}

	@Test
	public void registrationChecksItsFieldsTheCodeAndTheServer() throws Exception {
		// Daily count and target are stored before the screen is built; smoke time is left unset
		// for now.
		SaveRegistInfo.setSmoke_day_num(login, "10");
		SaveRegistInfo.setSmoke_day_num_target(login, "5");
		ActivityController<RegistActivity_> screen = Robolectric.buildActivity(RegistActivity_.class).setup();
		RegistActivity_ regist = screen.get();
		Screens.click(regist, R.id.btn_getsmscode);
		Screens.toastIs("请输入手机号~");
		Screens.type(regist, R.id.et_mobile_number, "12345");
		Screens.click(regist, R.id.btn_getsmscode);
		Screens.toastIs("手机号有误~");
		Screens.type(regist, R.id.et_mobile_number, "13900000002");
		Screens.type(regist, R.id.et_identifying_code, "0");// before any code was asked for
		Screens.type(regist, R.id.et_password, "abc123");
		Screens.click(regist, R.id.btn_regist);
		Screens.toastIs("请输入正确的验证码~");
		String code = textedCode(regist, "13900000002");
		String wrong = code.equals("123456") ? "654321" : "123456";
		// Each row holds a phone, a code, a password and the expected toast. The last row is valid
		// yet refused, because the wizard's stored information is still incomplete.
		String[][] checks = { { "", code, "abc123", "请输手机号~" }, { "13900000002", "", "abc123", "请输入正确的验证码~" },
				{ "13900000002", code, "", "请输入密码~" }, { "1390000", code, "abc123", "手机号有误~" },
				{ "13900000002", wrong, "abc123", "请输入正确的验证码~" }, { "13900000002", code, "abc123", "注册用户名信息不能为空~" } };
		for (String[] check : checks) {
			Screens.type(regist, R.id.et_mobile_number, check[0]);
			Screens.type(regist, R.id.et_identifying_code, check[1]);
			Screens.type(regist, R.id.et_password, check[2]);
			Screens.click(regist, R.id.btn_regist);
			Screens.toastIs(check[3]);
		}
		// Smoke time is stored and the screen is cycled through its lifecycle, after which the
		// short-password check is reached instead of the empty-information toast.
		SaveRegistInfo.setSmoke_time(login, "5");
		screen.pause().stop().start().resume();
		Screens.type(regist, R.id.et_password, "abc12");
		Screens.click(regist, R.id.btn_regist);
		Screens.toastIs("请输入6位以上密码~");
		Screens.type(regist, R.id.et_password, "abc123");
		// Nothing listens on port 1, so registration fails with the system error toast. The URL is
		// restored in finally, and the screen stays open.
		MklHttpClient.setServerURL("http://127.0.0.1:1");
		try {
			Screens.click(regist, R.id.btn_regist);
			Screens.toastIs(regist.getString(R.string.system_error_hint));
		} finally {
			MklHttpClient.setServerURL(backend.url());
		}
		assertFalse(regist.isFinishing());
	}

	@Test
	public void fourthPageOpensWithoutAStoredSmokeTimeOrDailyCount() throws Exception {
		SaveRegistInfo.setSmoke_time(login, "");
		SaveRegistInfo.setSmoke_day_num(login, "20");
		// With an empty smoke time and a daily count of 20, or with both empty, the fourth page
		// opens showing "10支".
		assertEquals("10支", Screens.text(Robolectric.buildActivity(RegistFourPage_.class).setup().get(), R.id.user_birth_value));
		SaveRegistInfo.setSmoke_day_num(login, "");
		assertEquals("10支", Screens.text(Robolectric.buildActivity(RegistFourPage_.class).setup().get(), R.id.user_birth_value));
	}

	@Test
	public void websiteAccountCompletesItsProfileInTheWizard() throws Exception {
		// The website account is stored with an MD5 password, as ToolUtils.MD5 makes it from the
		// plain text typed at login.
		backend.login.addWebsiteAccount("13900000003", ToolUtils.MD5("site123"));
		Screens.type(login, R.id.mobile_phone, "13900000003");
		Screens.type(login, R.id.et_password, "site123");
		Screens.click(login, R.id.btn_login);
		Screens.click(Screens.wizard(Screens.next(RegistFirstPage_.class)), R.id.btn_next);
		Screens.started(MainActivity.class);
		// After the wizard completes the profile, perfectUserInfo is false, and the account then
		// logs in straight to the main screen.
		assertFalse(BLApplication.perfectUserInfo);
		logInAndEnter("13900000003", "site123");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void quitModeIsChosenAndRegisteredBesideTheHealthRing() throws Exception {
		BLApplication.perfectUserInfo = false;
		SaveRegistInfo.setParty_channel(login, "1");
		SaveRegistInfo.setParty_code(login, "qq-2002");
		SaveRegistInfo.setSmoke_time(login, "8");
		SaveRegistInfo.setSmoke_day_num(login, "15");
		SaveUserInfo.setHealth(login, "5");
		Intent intent = new Intent(login, RegistStartActivity_.class).putExtra("healthIndexPercent", "超过了50%的用户");
		ActivityController<RegistStartActivity_> screen = Robolectric.buildActivity(RegistStartActivity_.class, intent).setup();
		RegistStartActivity_ start = screen.get();
		assertEquals("超过了50%的用户", Screens.text(start, R.id.tv_healthIndexPercent_start));
		Canvas canvas = new Canvas();
		start.findViewById(R.id.health_detailindex_circlebar).draw(canvas);
		ShadowLegacyCanvas ring = Shadow.extract(canvas);
		// With the health index set to 5, the ring's second arc sweeps 180 degrees.
		assertEquals(180f, ring.getDrawnArc(1).sweepAngle, 0.1f);
		Screens.click(start, R.id.btn_num3);
		Screens.click(start, R.id.btn_num15);
		assertEquals(start.getString(R.string.smoke_more_person), Screens.text(start, R.id.tv_hint1));
		screen.pause().stop().start().resume();// the screen goes off and on again
		// quit_smoke_months must be "0" after the screen is cycled.
		assertEquals("0", Screens.pref("quit_smoke_months"));
		Screens.click(start, R.id.btn_regist_start);
		Screens.started(MainActivity.class);
		JSONObject profile = backend.users.get(Screens.pref("user_id"));
		// The chosen buttons register smoke_type "2", and the stored daily count of 15 is sent as
		// the hope.
		assertEquals("2", profile.getString("smoke_type"));
		assertEquals("15", profile.getString("hope_smoke_day_num"));
		// With party channel "-1", the start button leads to the registration screen instead of
		// registering.
		SaveRegistInfo.setParty_channel(login, "-1");
		start = Robolectric.buildActivity(RegistStartActivity_.class, intent).setup().get();
		Screens.click(start, R.id.btn_regist_start);
		Screens.started(RegistActivity_.class);
	}

	@Test
	public void wizardLeavesForLoginAndLoginAsksForASecondBack() throws Exception {
		Screens.click(login, R.id.btn_regist);
		RegistFirstPage_ first = Screens.next(RegistFirstPage_.class);
		Screens.click(first, R.id.btn_next);
		RegistTwoPage two = Screens.next(RegistTwoPage.class);
		// BACK on the second page finishes only that page. The next visit stores smoke time "15".
		Screens.click(two, R.id.btn_back);
		assertTrue(two.isFinishing());
		Screens.click(first, R.id.btn_next);
		two = Screens.next(RegistTwoPage.class);
		assertEquals("15", Screens.pref("smoke_time"));
		Screens.click(two, R.id.btn_login);
		LoginActivity_ again = Screens.next(LoginActivity_.class);
		assertTrue(first.isFinishing() && two.isFinishing());
		// Going to login finishes both wizard pages and empties the stored wizard answers.
		assertEquals("", Screens.pref("smoke_time"));
		assertEquals("", Screens.pref("MemeberHeaderType"));
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first BACK on login only shows a toast and keeps the screen open.
		Screens.toastIs(again.getString(R.string.double_out));
		assertFalse(again.isFinishing());
	}
}
