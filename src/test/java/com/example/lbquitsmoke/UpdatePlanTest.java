package com.example.lbquitsmoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.activity.MainActivity;
import com.example.lbquitsmoke.activity.UpdatePlanActivity;
import com.example.lbquitsmoke.activity.UpdatePlanActivity_;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdatePlanTest {
	private Application app;
	private UpdatePlanActivity up;

	@Before
	public void setUp() throws Exception {
		TestApp.start();
		app = RuntimeEnvironment.getApplication();
		BLApplication.isUpdateManager = true;
		ReflectionHelpers.setStaticField(UpdatePlanActivity.class, "PLANSTART", true);
		// 一个每天 20 支、目标 12 支的账号，像登录那样存下资料
		Object answer = LBDataManager.RegistMember("", "", "", "", "10", "20", "0", "12", "2", "qq" + System.nanoTime(), "1", "31.2", "121.4", "", "1");
		// The registration answer is parsed as a login answer and saved, as after a login, so
		// SaveUserInfo holds this account before the screen opens.
		SaveUserInfo.saveUserInfo(app, JSON.parseObject(answer.toString(), LoginMsgS2C.class));
		SaveUserInfo.saveGuidIntroductionBoo(app, true);
	}

	private void openPlan(int planExeState) throws Exception {
		Intent intent = new Intent(app, UpdatePlanActivity_.class).putExtra("planExeState", planExeState);
		up = Robolectric.buildActivity(UpdatePlanActivity_.class, intent).setup().get();
		// tv_level_smokers gets its text from the backend's target advice, so non-empty text means
		// that answer has been shown.
		TestApp.waitFor(() -> text(R.id.tv_level_smokers).length() > 0);
	}

	private TextView text(int id) {
		return (TextView) up.findViewById(id);
	}

	private Dialog lastDialog() {
		// The newest dialog shown; throws IndexOutOfBoundsException if no dialog has been shown
		// yet.
		return ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
	}

	@Test
	public void newTargetFromTheRulerReachesTheHomeTab() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// Home is built first and paused, so its later resume shows whether the new target reaches
		// it.
		home.pause();
		openPlan(0);
		assertEquals("中度吸烟者", text(R.id.tv_level_smokers).getText().toString());
		assertEquals("建议把每天的目标定为11支以内", text(R.id.tv_message_hint).getText().toString());
		assertEquals("11", text(R.id.user_birth_value).getText().toString());
		HorizontalScrollView ruler = (HorizontalScrollView) up.findViewById(R.id.birthruler);
		assertEquals(2 + 21, ((ViewGroup) up.findViewById(R.id.ruler_layout)).getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The test expects this offset to land on the value 5; the ACTION_UP that follows, and the
		// second of looper time after it, come before the value is read.
		ruler.scrollTo(5 * 200 + 100, 0);
		ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("5", text(R.id.user_birth_value).getText().toString());
		// 第二次按“开始新计划”也只弹一个确认框
		up.findViewById(R.id.btn_plan_start).performClick();
		lastDialog().findViewById(R.id.btn_cancel).performClick();
		// The count is taken after the first confirm was cancelled, so the assertion shows that
		// the second press adds exactly one dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		up.findViewById(R.id.btn_plan_start).performClick();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		// After the confirm, the screen finishing marks that the change was handled, and only then
		// is the saved target checked for 5.
		lastDialog().findViewById(R.id.btn_ok).performClick();
		TestApp.waitFor(up::isFinishing);
		assertEquals("5", SaveUserInfo.getSmokeNum(app));
		// waitFor allows for a reload that goes through the backend before the home tab shows the
		// new target.
		home.resume();
		TestApp.waitFor(() -> "5".equals(((TextView) home.get().findViewById(R.id.tv_hope_smoke_day_num)).getText().toString()));
	}

	@Test
	public void keepingTheTargetSavesTheTargetItSent() throws Exception {
		// Opens with planExeState 2, then backs out and cancels the dialog, which should save the
		// 12 registered in setUp again.
		openPlan(2);
		up.findViewById(R.id.btn_back).performClick();
		lastDialog().findViewById(R.id.btn_cancel).performClick();
		TestApp.waitFor(up::isFinishing);
		assertEquals("12", SaveUserInfo.getSmokeNum(app));
	}
}
