/*
 * Robolectric tests for the lung-capacity challenge. Each test registers a fresh user on the
 * backend, feeds the emulated microphone a fixed loud/quiet pattern, presses start and waits for
 * the result screen. They check the web animation calls, the capacity and score in the result
 * intent, the timeout text for an unreachable server, and that a short blow sends one request.
 * Shared static state is involved: challengeBoo is reset before each test, and the audio source is
 * cleared after it.
 */
package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.activity.ChallengeActivity_;
import com.example.lbquitsmoke.activity.ChallengeResualtActivity_;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
	private Backend backend;
	private Application app;
	private String userId;
	private ActivityController<ChallengeActivity_> challenge;

	@Before
	public void setUp() throws Exception {
		backend = TestApp.start();
		app = RuntimeEnvironment.getApplication();
		BLApplication.challengeBoo = false;
		// The nanoTime suffix gives each run its own account field, and the reply's user_id later
		// keys the backend lookup.
		Object answer = LBDataManager.RegistMember("", "", "", "", "18", "20", "0", "12", "2", "qq" + System.nanoTime(), "1", "31.2", "121.4", "", "1");
		LoginMsgS2C profile = JSON.parseObject(answer.toString(), LoginMsgS2C.class);
		SaveUserInfo.saveUserInfo(app, profile);
		userId = profile.user_id;
		// 麦克风：每 100 毫秒一段，吹 8 段（约 86 分贝）、歇 2 段，如此反复
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int reads;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				try {
					// Sleeps size/8 ms, so an 800-sample read takes 100 ms, pacing reads like real
					// recording.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				// Reads 0–7 return full samples and reads 8–9 return silence; reads 10–17 are loud
				// again.
				Arrays.fill(buffer, offset, offset + size, reads++ % 10 < 8 ? (short) 20000 : 0);
				return size;
			}
		});
	}

	@After
	public void tearDown() {
		if (challenge != null) {
			// Ends the activity left by a test before its audio source is cleared.
			challenge.pause();
		}
		ShadowAudioRecord.clearSource();
	}

	private WebView web() {
		return (WebView) challenge.get().findViewById(R.id.webView_challenge);
	}

	/** Holds the button down: the blow starts. */
	private void press() {
		// Only an ACTION_DOWN is dispatched; no ACTION_UP ever follows.
		challenge.get().findViewById(R.id.btn_challenge_start).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Waits (moving the main looper's clock by step each time) until the challenge opens its result screen. */
	private Intent result(Duration step) throws Exception {
		// Each poll advances the main looper by step. ZERO only runs tasks already due, and
		// one-second steps let delayed tasks fire.
		TestApp.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			return shadowOf(app).peekNextStartedActivity() != null;
		});
		// peek leaves the intent queued; get removes it, so a later check sees only newer starts.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ChallengeResualtActivity_.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void blowThatEndsIsScoredAndShown() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_challage).performClick();
		challenge = Robolectric.buildActivity(ChallengeActivity_.class, Screens.started(ChallengeActivity_.class)).setup();
		// 说明框只在第一次出现
		Dialog intro = ShadowDialog.getLatestDialog();
		intro.findViewById(R.id.btn_ok).performClick();
		assertFalse(intro.isShowing());
		// A second challenge instance shows no new dialog, so the latest dialog is still the
		// dismissed intro.
		Robolectric.buildActivity(ChallengeActivity_.class).setup();
		assertEquals(intro, ShadowDialog.getLatestDialog());
		assertEquals("file:///android_asset/rocket.html", shadowOf(web()).getLastLoadedUrl());
		press();
		assertEquals("javascript:start()", shadowOf(web()).getLastLoadedUrl());
		Intent intent = result(Duration.ZERO);
		assertEquals("javascript:stop()", shadowOf(web()).getLastLoadedUrl());
		assertTrue(challenge.get().isFinishing());
		assertTrue(BLApplication.challengeBoo);
		String capacity = backend.users.get(userId).getString("lung_capacity");
		assertEquals(capacity, intent.getStringExtra("vital_capacity"));
		// Score is capacity/50 by integer division, so 3200 gives 64.
		assertEquals(String.valueOf(Integer.parseInt(capacity) / 50), intent.getStringExtra("vital_score"));
		Activity shown = Robolectric.buildActivity(ChallengeResualtActivity_.class, intent).setup().get();
		assertEquals("肺活量：" + capacity + "毫升", ((TextView) shown.findViewById(R.id.tv_vital_capacity)).getText().toString());
		assertTrue(((TextView) shown.findViewById(R.id.challenge_discription)).getText().toString().startsWith("这口气吹了"));
	}

	/** The challenge's clock is Robolectric's here, so its 30-second wait runs on the test's time. */
	@Test
	@Config(instrumentedPackages = "com.example.lbquitsmoke.activity")
	public void serverNotAnsweringShowsTheTimeout() throws Exception {
		SaveUserInfo.saveShowDialogBoo(app, false);
		challenge = Robolectric.buildActivity(ChallengeActivity_.class).setup();
		MklHttpClient.setServerURL("http://127.0.0.1:1");
		try {
			press();
			// One-second steps move the challenge's clock, so its 30-second wait passes after
			// about thirty polls.
			Intent intent = result(Duration.ofSeconds(1));
			assertEquals("连接服务器超时请稍等再试~", intent.getStringExtra("discription"));
			assertEquals("0", intent.getStringExtra("vital_score"));
			assertTrue(BLApplication.challengeBoo);
		} finally {
			// The server URL is static, so it is restored even if an assertion fails.
			MklHttpClient.setServerURL(backend.url());
		}
	}

	/** The challenge's clock is Robolectric's and stands still here, so the blow lasts under 100 ms. */
	@Test
	@Config(instrumentedPackages = "com.example.lbquitsmoke.activity")
	public void shortBlowIsSentOnceThoughBlownAgain() throws Exception {
		SaveUserInfo.saveShowDialogBoo(app, false);
		challenge = Robolectric.buildActivity(ChallengeActivity_.class).setup();
		// The private recording thread is read by reflection so that the wait can end when it
		// stops.
		Thread recording = ReflectionHelpers.getField(challenge.get(), "capacityChallengeThread");
		// 请求先留着不发，回答未到时又吹了一口
		List<Runnable> sent = new ArrayList<Runnable>();
		// Background jobs are collected instead of run, so no request is sent until
		// sent.get(0).run().
		BackgroundExecutor.setExecutor(sent::add);
		try {
			press();
			// Stops once recording ends or a second request is queued; exactly one must be queued.
			TestApp.waitFor(() -> !recording.isAlive() || sent.size() > 1);
		} finally {
			// The executor is static, so it is reset even if the wait throws.
			BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
		}
		assertEquals(1, sent.size());
		sent.get(0).run();
		result(Duration.ZERO);
	}
}
