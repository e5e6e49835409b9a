/*
 * Shows the second registration step, where the user picks a number of years (1 to 20) on a
 * vertical scrolling ruler. The number shown on screen and the smoke_time kept in SaveRegistInfo
 * both follow the ruler. onResume finds the ruler container and posts constructRuler once, after
 * 300 ms. initViews then picks the starting value (the saved smoke_time, otherwise a default
 * chosen by the saved MemeberHeader) and posts a scroll to it after 400 ms, so the scroll runs on
 * a ruler that already has its units. Next opens RegistThreePage_; login clears the saved
 * registration fields, pops this activity off ActivityStack and opens LoginActivity_.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;

public class RegistTwoPage extends Activity {
	private ScrollView ruler;
	private LinearLayout rulerlayout;

	private TextView user_height_value;

	private Button btn_next, btn_login;
	private ImageView btn_back;

	/**
	 * Fallback year count, used when nothing is saved and MemeberHeader is not "1" to "4".
	 */
	private String defaultSmokeTime="17";

	/**
	 * Set to 21 in initViews. constructRuler builds units 1 to maxNum - 1 (that is, 20), and the
	 * touch handler clamps its result to that last unit.
	 */
	private int maxNum;

	ActivityStack activityStack;
	/**
	 * constructRuler appends views to rulerlayout, so this flag keeps later resumes from adding a
	 * second set of units.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_two);
	}

	@Override
	protected void onResume() {
		super.onResume();
		rulerlayout = (LinearLayout) this
				.findViewById(R.id.vruler_layout);
		if (isFirst) {
			// constructRuler sizes its blank padding from ruler.getHeight(), so it is delayed
			// until the view has had a layout pass and has a height.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					constructRuler();
				}
			}, 300);
			isFirst = false;
		}
		initViews();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(RegistTwoPage.this);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(getApplicationContext(),
						RegistThreePage_.class);
				startActivity(intent);
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// Login abandons the registration: the four saved fields are blanked before the
				// activity is popped and closed.
				SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
				SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
				SaveRegistInfo.setMemeberHeader(getApplicationContext(), "");
				SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(), "");
				activityStack.popActivity();
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity_.class);
				startActivity(intent);
				finish();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				finish();
			}
		});
	}
	// Each ruler unit is 200px tall; scroll to the middle of the given unit
	private void scroll(String smokeTime){
		// The top padding is half the ruler's visible height, so a scrollY of (n-1)*200+100
		// centres unit n; for example, "3" gives 500. A non-numeric string makes Integer.valueOf
		// throw.
		this.ruler.smoothScrollTo(0, (Integer.valueOf(smokeTime)-1)*200+100);
	}
	protected void initViews() {

		this.maxNum = 21;
		if (SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals("1")) {
			defaultSmokeTime="15";
		}else if(SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals("2")){
			defaultSmokeTime ="12"; 
		}else if(SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals("3")){
			defaultSmokeTime = "8";
		}else if(SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals("4")){
			defaultSmokeTime = "10";
		}
		user_height_value = (TextView) this
				.findViewById(R.id.user_height_value);
		// An empty saved smoke_time means none was chosen yet. A saved value wins over the
		// default, and the text is set at once even though the scroll waits 400 ms.
		if (!SaveRegistInfo.getSmoke_time(getApplicationContext()).equals("")) {
			user_height_value.setText(SaveRegistInfo.getSmoke_time(getApplicationContext()));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scroll(SaveRegistInfo.getSmoke_time(getApplicationContext()));
				}
			}, 400);
		}else{
			user_height_value.setText(defaultSmokeTime);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scroll(defaultSmokeTime);
				}
			}, 400);
			// The default is saved at once, so a value exists even if the user never touches the
			// ruler.
			SaveRegistInfo.setSmoke_time(getApplicationContext(), defaultSmokeTime);
		}
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		this.ruler = (ScrollView) this.findViewById(R.id.vruler);
		this.ruler.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
					// Read the selected unit once the scroll has settled
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// getScrollY() / 200 is integer division, so this works out to
							// floor(scrollY/200)+1. For example, 500 gives 3, the same unit that
							// scroll("3") centres. With padding of half the height at both ends,
							// the furthest scroll is 4000, which gives 21, so the check below
							// brings it back to 20.
							int currentNum = (int) Math.ceil((ruler
									.getScrollY()) / 200) + 1;
							if (currentNum == maxNum) {
								currentNum = maxNum - 1;
							}
							user_height_value.setText(String.valueOf(currentNum));
							SaveRegistInfo.setSmoke_time(getApplicationContext(), String.valueOf(currentNum));
						}
					}, 1000);
					break;
				}
				// Returning false leaves the touch to the ScrollView, so it still scrolls and
				// flings normally.
				return false;
			}

		});

	}

	private void constructRuler() {
		// Doubling the height and dividing by four gives blank views of half the visible height
		// above and below, which lets units 1 and 20 reach the centre.
		int rulerHeight = ruler.getHeight() * 2;
		View topview = LayoutInflater.from(this).inflate(R.layout.blankvrulerunit, null);
		topview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, rulerHeight / 4));
		rulerlayout.addView(topview);
		for (int i = 1; i < maxNum; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.vrulerunit, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 200));
			TextView tv = (TextView) view.findViewById(R.id.vrulerunit);
			tv.setText(""
					+ String.valueOf(i) + "年");
			rulerlayout.addView(view);
		}
		View bottomview = LayoutInflater.from(this).inflate(R.layout.blankvrulerunit,null);
		bottomview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, rulerHeight / 4));
		rulerlayout.addView(bottomview);
	}
}
