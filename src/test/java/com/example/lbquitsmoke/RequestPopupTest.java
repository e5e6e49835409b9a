/*
 * Checks that MklHttpClient.postData shows a popup while a request runs, takes it down when the
 * answer arrives, and toasts the message of an error answer. setUp starts the backend and opens a
 * login screen. post runs the request on its own thread and then lets the main thread catch up.
 */
package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lbquitsmoke.activity.LoginActivity_;
import com.example.lbquitsmoke.net.ServerCommand;
import com.example.lbquitsmoke.net.http.MklHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestPopupTest {

	@Before
	public void setUp() throws Exception {
		TestApp.start();
		Robolectric.buildActivity(LoginActivity_.class).setup();
	}

	/** Runs postData off the main thread, as network calls are, and lets the main thread handle its events. */
	private Object post(JSONObject req) throws Exception {
		// A one-slot array, because the lambda can only capture an effectively final variable.
		Object[] response = new Object[1];
		Thread thread = new Thread(() -> response[0] = MklHttpClient.postData(ServerCommand.LB_ISREGIST, req));
		thread.start();
		// The request has ended before the wait, so the wait only lets the main thread handle the
		// popup events it posted.
		thread.join();
		TestApp.waitFor(() -> latestPopup() != null);
		return response[0];
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void postDataShowsLoadingPopupUntilAnswered() throws Exception {
		JSONObject req = new JSONObject();
		req.put("reg_mobile", "13900000010");
		Object response = post(req);
		assertEquals(1, JSON.parseObject(response.toString()).getIntValue("msg"));
		assertFalse(latestPopup().isShowing());
	}

	@Test
	public void errorAnswerShowsItsMessage() throws Exception {
		// An empty request gets an error answer, for which postData returns null and shows the
		// error as a toast.
		assertNull(post(new JSONObject()));
		assertFalse(latestPopup().isShowing());
		assertEquals("请求参数有误~", ShadowToast.getTextOfLatestToast());
	}
}
