package com.example.lbquitsmoke.activity;

import android.app.Activity;

import com.example.lbquitsmoke.R;

import org.androidannotations.annotations.EActivity;

/**
 * 肺活量挑战结果
 */
@EActivity(R.layout.activity_challenge_resualt)
public class ChallengeResualtActivity extends Activity {
}
