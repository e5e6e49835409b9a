package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.activity.RegistFourPage_;
import com.example.lbquitsmoke.activity.RegistThreePage_;
import com.example.lbquitsmoke.activity.RegistTwoPage;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the login and registration tests share: moving between screens, typing, clicking. */
final class Screens {

	/** Lets a second pass (fast double taps count as one) and the screen's delayed work run, then clicks. */
	static void click(Activity activity, int id) {
		// Advancing the looper's clock by a second runs anything the screen posted with a delay,
		// and puts this click a full second after the previous one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(id).performClick();
		// idle() runs only what is due now, so work the click queued at once is done when click
		// returns; results that arrive later still need waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the wizard's first page with its defaults to the fourth, once that shows the server's advice. */
	static RegistFourPage_ wizard(Activity first) throws Exception {
		// Each page keeps its default choices; next waits for the intent the previous click
		// started, so a click that does not lead on to the expected page fails with a timeout or a
		// wrong class name.
		click(first, R.id.btn_next);
		click(next(RegistTwoPage.class), R.id.btn_next);
		click(next(RegistThreePage_.class), R.id.btn_next);
		RegistFourPage_ four = next(RegistFourPage_.class);
		// tv_advice becomes visible only after the page has handled the backend's answer, so this
		// wait marks that the request finished.
		TestApp.waitFor(() -> four.findViewById(R.id.tv_advice).getVisibility() == View.VISIBLE);
		return four;
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until a screen starts the given one, and returns its intent. */
	static Intent started(Class<? extends Activity> screen) throws Exception {
		// peek leaves the intent queued while polling; only once one is there does
		// getNextStartedActivity remove it, so each started screen is checked exactly once and in
		// order.
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Compares full class names, so the caller must pass the exact class the app starts, such
		// as RegistThreePage_ here.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits until a screen starts the given one, and opens it as the system would. */
	static <T extends Activity> T next(Class<T> screen) throws Exception {
		// Building from the started intent carries its extras into the new screen; setup runs
		// create, start and resume, and the second of looper time afterwards lets the screen's
		// delayed start-up work run.
		T activity = Robolectric.buildActivity(screen, started(screen)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	static void toastIs(String text) throws Exception {
		TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting drops the matched toast, so a later toastIs cannot pass on this same one.
		ShadowToast.reset();
	}

	static String pref(String key) {
		// Reads the app's "mkl" preferences; a key that was never saved gives "" rather than null,
		// so callers can compare strings directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mkl", Context.MODE_PRIVATE).getString(key, "");
	}

	/** An app account made the way the app makes one: a texted code, then /user/regist. */
	static void account(String phone, String password) {
		// Takes identifying_code from the JSON answer of the texting call, then registers the
		// phone with that code and the MD5 of the password.
		String code = JSON.parseObject(LBDataManager.sendSmsLBData(phone, "1", "k").toString()).getString("identifying_code");
		LBDataManager.RegistMember("k", phone, code, ToolUtils.MD5(password), "10", "20", "0", "10", "2", "-1", "-1", "31.2", "121.4",
				"-1", "1");
	}
}
