package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.example.lbquitsmoke.activity.LoginActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		TestApp.start();
	}

	@Test
	public void launcherShowsLoginScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity_.class.getName(), launch.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity_.class, launch).setup().get();
		for (int id : new int[] { R.id.mobile_phone, R.id.et_password, R.id.btn_login, R.id.btn_regist, R.id.btn_forget_password,
				R.id.btn_qq_login, R.id.btn_weibo_login, R.id.btn_wachart_login }) {
			assertTrue(login.findViewById(id).isShown());
		}
		assertEquals(View.GONE, login.findViewById(R.id.lodingRefreshRelativeLayout).getVisibility());
	}
}
