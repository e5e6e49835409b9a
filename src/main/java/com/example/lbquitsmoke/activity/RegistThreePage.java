/*
 * Registration page where the user picks a daily cigarette count on a horizontal ruler of 40
 * units, each 200 px wide. onResume runs initView, which picks a default from the saved member
 * header, saves it if nothing was stored and scrolls to it; onWindowFocusChanged builds the ruler
 * once its width is known. A touch listener reads the scroll offset one second after the finger
 * lifts and saves the number to SaveRegistInfo, where RegistStartActivity later reads it.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class RegistThreePage extends Activity {

	ActivityStack activityStack;

	@ViewById(R.id.btn_next)
	Button btn_next;
	
	@ViewById(R.id.btn_back)
	ImageView btn_back;
	
	@ViewById(R.id.btn_login)
	Button btn_login;

	@ViewById(R.id.tv_advice)
	TextView tv_advice;
	
	@ViewById(R.id.tv_hint_title)
	TextView tv_hint_title;
	
	private int maxNum;

	private int screenWidth;
	private boolean isFirst = true;
	private LinearLayout rulerlayout;
	private HorizontalScrollView ruler;
	private LinearLayout all_layout;
	private TextView user_birth_value;
	private String numbers="10";
	private long time = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_three);
	}
	
	void initView() {
		// Units 1 to 40 are built, since the loop in constructRuler stops before maxNum.
		maxNum=41;

		// Default count by header value: "1" gives 30, "2" and "4" give 20, "3" gives 15, anything
		// else keeps 10.
		if(SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals("1")) {
			numbers="30";
		} else if(SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals("2")) {
			numbers="20";
		} else if(SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals("3")) {
			numbers="15";
		} else if(SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals("4")) {
			numbers="20";
		}
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);

		
		user_birth_value = (TextView) findViewById(R.id.user_birth_value);
		// With nothing saved the default is shown, scrolled to and saved at once, so the next page
		// has a value even if the ruler is never touched.
		if(SaveRegistInfo.getSmoke_day_num(getApplicationContext()).equals("")) {
			user_birth_value.setText(numbers);
			// Posted 100 ms later rather than scrolled directly, so the scroll runs after onResume
			// has returned.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					scroll(numbers);
				}

			}, 100);
			SaveRegistInfo.setSmoke_day_num(getApplicationContext(), numbers);
		} else {
			user_birth_value.setText(SaveRegistInfo.getSmoke_day_num(getApplicationContext()));
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					scroll(SaveRegistInfo.getSmoke_day_num(getApplicationContext()));
				}

			}, 100);
		}
		tv_hint_title.setText(R.string.tv_three_title);
		
		tv_advice.setVisibility(View.GONE);
		ruler = (HorizontalScrollView) findViewById(R.id.birthruler);
		rulerlayout = (LinearLayout) findViewById(R.id.ruler_layout);
		ruler.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				switch (eventAction) {

				case MotionEvent.ACTION_UP: 
					// 松手后等待滚动停止，再读取当前刻度
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Integer division maps offset to unit: scrollX 1950 gives 1950 / 200
							// = 9, plus 1 is 10.
							int currentNum = (int) Math.ceil(ruler.getScrollX() / 200) + 1;
							// An offset past the last unit would give 41, so it is capped at 40.
							if (currentNum == maxNum)
								currentNum = maxNum - 1;
							user_birth_value.setText(String.valueOf(currentNum));
							SaveRegistInfo.setSmoke_day_num(getApplicationContext(), String.valueOf(currentNum));
						}

					}, 1000);

					break;
				}
				// Returning false leaves the touch to the scroll view, so scrolling still works.
				return false;
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The ruler width is only known after layout, so the ruler is built on the first focus
		// change and isFirst keeps it from being added twice.
		if (isFirst) {
			// 绘制尺子布局
			screenWidth = ruler.getWidth();
			constructRuler();
			isFirst = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

	private void scroll(String smokeDayNum) {
		// Centres the unit under the middle of the view: value 10 gives (10 - 1) * 200 + 100 =
		// 1900, which the touch handler reads back as 1900 / 200 + 1 = 10.
		int scrollto = (Integer.valueOf(smokeDayNum) - 1) * 200 + 200 / 2;
		ruler.smoothScrollTo(scrollto, 0);
	}
	
	/**
	 * 设置尺子布局
	 */
	private void constructRuler() {
		Date date = new Date();
		if (date.getYear() < 2015) {
		}

		// Blank spacers of half the ruler width at both ends make offset 0 line up with unit 1 and
		// let the last unit reach the centre.
		View leftview = LayoutInflater.from(this).inflate(R.layout.blankhrulerunit, null);
		ViewGroup.LayoutParams leftparams = new ViewGroup.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
		leftview.setLayoutParams(leftparams);
		rulerlayout.addView(leftview);

		for (int i = 1; i < maxNum; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.hrulerunit, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			TextView tv = (TextView) view.findViewById(R.id.hrulerunit);
			tv.setText(String.valueOf((i) + "支"));
			rulerlayout.addView(view);

		}

		View rightview = LayoutInflater.from(this).inflate(R.layout.blankhrulerunit, null);
		ViewGroup.LayoutParams rightparams = new ViewGroup.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
		rightview.setLayoutParams(rightparams);
		rulerlayout.addView(rightview);
	}
	
	@Click
	void btn_next() {
		Intent intent = new Intent(getApplicationContext(),RegistFourPage_.class);
		startActivity(intent);
	}
	
	@Click
	void btn_login() {
		// Clears the counts, member header and target saved so far before opening LoginActivity_.
		SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
		SaveRegistInfo.setMemeberHeader(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(), "");
		activityStack.popActivity();
		Intent intent = new Intent(getApplicationContext(), LoginActivity_.class);
		startActivity(intent);
		finish();
	}
	
	@Click
	void btn_back() {
		
		finish();
	}
}
