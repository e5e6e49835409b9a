/*
 * Robolectric tests for the login screen: the launcher entry, phone login with its field checks,
 * the failure answers, the chat sign-in, third-party sign-in driven by system properties, and
 * password reset by texted code. setUp starts the backend and builds LoginActivity_ once per test,
 * keeping its controller so WeChat's answer screen can be put in front of it by pausing and
 * resuming it. logIn types both fields and clicks login; the Screens helper then checks toasts,
 * started screens and saved preferences.
 */
package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.example.lbquitsmoke.activity.GetPasswordActivity_;
import com.example.lbquitsmoke.activity.LoginActivity_;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.RegistFirstPage_;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Backend backend;
	private ActivityController<LoginActivity_> controller;
	private LoginActivity_ login;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.start();
		controller = Robolectric.buildActivity(LoginActivity_.class).setup();
		login = controller.get();
	}

	private void logIn(String phone, String password) {
		// Both fields are typed on every call, so each check row replaces what the one before
		// left.
		Screens.type(login, R.id.mobile_phone, phone);
		Screens.type(login, R.id.et_password, password);
		Screens.click(login, R.id.btn_login);
	}

	private void overlayGone() {
		// The loading overlay must be hidden again once a login has been refused or has failed.
		assertEquals(View.GONE, login.findViewById(R.id.lodingRefreshRelativeLayout).getVisibility());
	}

	@Test
	public void launcherShowsLoginScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// The app's launcher intent must open LoginActivity_.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity_.class.getName(), launch.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity_.class, launch).setup().get();
		for (int id : new int[] { R.id.mobile_phone, R.id.et_password, R.id.btn_login, R.id.btn_regist, R.id.btn_forget_password,
				R.id.btn_qq_login, R.id.btn_weibo_login, R.id.btn_wachart_login }) {
			assertTrue(login.findViewById(id).isShown());
		}
		assertEquals(View.GONE, login.findViewById(R.id.lodingRefreshRelativeLayout).getVisibility());
	}

	@Test
	public void phoneLoginChecksItsFieldsThenSavesTheProfileAndEntersTheApp() throws Exception {
		Screens.account("13800000001", "secret1");
		// Each row is phone, password and expected toast: an empty phone, a seven-digit phone, an
		// empty password and a five-character password.
		String[][] checks = { { "", "secret1", "请输手机号~" }, { "1380000", "secret1", "请输入手机号~" },
				{ "13800000001", "", "请输入密码~" }, { "13800000001", "12345", "请输入6位以上密码~" } };
		for (String[] check : checks) {
			logIn(check[0], check[1]);
			Screens.toastIs(check[2]);
			overlayGone();
		}
		// System.out is captured during the real login so the MD5 of the password can be checked
		// as never printed.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));// on a device, System.out goes to the system log
		try {
			logIn("13800000001", "secret1");
			Screens.started(MainActivity.class);
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains(ToolUtils.MD5("secret1")));
		// The saved user id, phone and health index must match the server's account, and the chat
		// client must be signed in as that user.
		String userId = Screens.pref("user_id");
		assertEquals("13800000001", Screens.pref("reg_mobile"));
		assertEquals(backend.users.get(userId).getString("health_index"), Screens.pref("health_index"));
		assertEquals(userId, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void wrongPasswordUnknownPhoneWebsiteAccountAndSilentServer() throws Exception {
		Screens.account("13800000002", "secret2");
		// An account known to the website only, stored with the MD5 of its password.
		backend.login.addWebsiteAccount("13800000003", ToolUtils.MD5("site123"));
		logIn("13800000002", "wrong22");
		Screens.toastIs("密码错误~");
		overlayGone();
		// An unknown phone goes to the registration wizard instead of showing an error.
		logIn("13800000004", "secret4");
		Screens.started(RegistFirstPage_.class);
		// A website-only account also goes to the wizard, with perfectUserInfo set and its phone
		// and hashed password saved.
		logIn("13800000003", "site123");
		Screens.started(RegistFirstPage_.class);
		assertTrue(BLApplication.perfectUserInfo);
		assertEquals("13800000003", Screens.pref("reg_mobile"));
		assertEquals(ToolUtils.MD5("site123"), Screens.pref("userPassword"));
		// With the server unreachable at port 1 the login shows the system error hint; finally
		// restores the backend URL.
		MklHttpClient.setServerURL("http://127.0.0.1:1");
		try {
			logIn("13800000002", "secret2");
			Screens.toastIs(login.getString(R.string.system_error_hint));
			overlayGone();
		} finally {
			MklHttpClient.setServerURL(backend.url());
		}
	}

	@Test
	public void failedChatSignInIsLoggedAndTheAppGoesOn() throws Exception {
		// Empty credentials make the chat sign-in fail; the app still enters MainActivity and
		// saves HXLoginFlag as false.
		login.LoginChatuiServce("", "");
		Screens.started(MainActivity.class);
		assertEquals("false", Screens.pref("HXLoginFlag"));
	}

	@Test
	public void qqAndWeiboIdsGoToTheWizardThenLogInWeChatIsNotInstalled() throws Exception {
		// These properties give the Weibo and QQ buttons the ids they sign in with; finally clears
		// them for later tests.
		System.setProperty("weibo.uid", "weibo-1001");
		System.setProperty("qq.openid", "qq-1001");
		try {
			Screens.click(login, R.id.btn_weibo_login);
			Screens.started(RegistFirstPage_.class);
			// party_channel is 3 for Weibo, 2 for WeChat in the test below.
			assertEquals("3", Screens.pref("party_channel"));
			Screens.click(login, R.id.btn_qq_login);
			RegistFirstPage_ first = Screens.next(RegistFirstPage_.class);
			assertEquals("qq-1001", Screens.pref("Party_code"));
			// Finishing the wizard creates the account and enters the app.
			Screens.click(Screens.wizard(first), R.id.btn_next);
			Screens.started(MainActivity.class);
			String userId = Screens.pref("user_id");
			// The second QQ login finds the account and goes straight to MainActivity as the same
			// chat user.
			Screens.click(login, R.id.btn_qq_login);
			Screens.started(MainActivity.class);
			assertEquals(userId, EMChatManager.getInstance().getCurrentUser());
		} finally {
			System.clearProperty("weibo.uid");
			System.clearProperty("qq.openid");
		}
		// With wechat.code unset the WeChat button only shows the not-installed toast;
		// weChatSignIn sets it first.
		Screens.click(login, R.id.btn_wachart_login);
		Screens.toastIs(login.getString(R.string.no_wachart));
	}

	/** WeChat answers in the app's WXEntryActivity, in front of the login screen, which goes on when it comes back. */
	private void weChatSignIn() throws Exception {
		Screens.click(login, R.id.btn_wachart_login);
		Intent answer = Screens.started(WXEntryActivity.class);
		// Pausing puts the login screen behind WXEntryActivity; resuming it afterwards lets it act
		// on the answer.
		controller.pause();
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		controller.resume();
	}

	@Test
	public void weChatCodeGoesToTheWizardThenLogsIn() throws Exception {
		System.setProperty("wechat.code", "wx-1001");
		try {
			weChatSignIn();
			RegistFirstPage_ first = Screens.next(RegistFirstPage_.class);
			assertEquals("2", Screens.pref("party_channel"));
			assertEquals("wx-1001", Screens.pref("Party_code"));
			Screens.click(Screens.wizard(first), R.id.btn_next);
			Screens.started(MainActivity.class);
			String userId = Screens.pref("user_id");
			weChatSignIn();
			Screens.started(MainActivity.class);
			assertEquals(userId, EMChatManager.getInstance().getCurrentUser());
		} finally {
			System.clearProperty("wechat.code");
			controller.pause();// the login screen leaves (it finishes on entering the app), which clears WachartCode
		}
	}

	@Test
	public void forgottenPasswordIsResetWithATextedCode() throws Exception {
		Screens.account("13800000005", "oldpass");
		Screens.click(login, R.id.btn_forget_password);
		GetPasswordActivity_ reset = Screens.next(GetPasswordActivity_.class);
		Screens.type(reset, R.id.et_mobile_number, "13800000005");
		// The button is disabled once the code request has gone out, which waitFor polls for.
		Screens.click(reset, R.id.btn_getsmscode);
		TestApp.waitFor(() -> !reset.findViewById(R.id.btn_getsmscode).isEnabled());
		// The code the backend recorded as texted to that phone.
		String code = backend.login.sentCode("13800000005");
		Screens.type(reset, R.id.et_password, "newpass");
		// Picks a code sure to differ from the real one: 654321 if that is 123456, otherwise
		// 123456.
		Screens.type(reset, R.id.et_identifying_code, code.equals("123456") ? "654321" : "123456");
		Screens.click(reset, R.id.btn_getpassword);
		Screens.toastIs("请输入正确的验证码~");
		Screens.type(reset, R.id.et_identifying_code, code);
		Screens.click(reset, R.id.btn_getpassword);
		Screens.toastIs("密码修改成功，请重新登录~");
		assertTrue(reset.isFinishing());
		// After the reset the old password is refused and the new one enters the app.
		logIn("13800000005", "oldpass");
		Screens.toastIs("密码错误~");
		logIn("13800000005", "newpass");
		Screens.started(MainActivity.class);
	}
}
