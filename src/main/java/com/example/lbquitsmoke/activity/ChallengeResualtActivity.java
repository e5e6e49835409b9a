/*
 * Result screen whose views are bound by the generated subclass. The three texts are filled once
 * after layout, and the back button only finishes the screen.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.widget.TextView;

import com.example.lbquitsmoke.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 肺活量挑战结果：得分、肺活量和说明，都来自 ChallengeActivity 传来的 extra
 */
@EActivity(R.layout.activity_challenge_resualt)
public class ChallengeResualtActivity extends Activity {
	@ViewById(R.id.challenge_vital_score)
	TextView challenge_vital_score;
	@ViewById(R.id.tv_vital_capacity)
	TextView tv_vital_capacity;
	@ViewById(R.id.challenge_discription)
	TextView challenge_discription;

	@AfterViews
	void initView() {
		// All three values are read with getStringExtra, so the sender must put them as strings; a
		// value put as an int or long reads as null here.
		challenge_vital_score.setText(getIntent().getStringExtra("vital_score"));
		tv_vital_capacity.setText("肺活量：" + getIntent().getStringExtra("vital_capacity") + "毫升");
		challenge_discription.setText(getIntent().getStringExtra("discription"));
	}

	@Click
	void btn_back() {
		finish();
	}
}
