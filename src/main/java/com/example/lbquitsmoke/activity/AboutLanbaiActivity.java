/*
 * Shows a bundled HTML page in a WebView with JavaScript and zoom enabled. It registers itself on
 * ActivityStack when started, reports resume and pause to JPush, and closes when the back button
 * is clicked.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutLanbaiActivity extends Activity {
	@ViewById(R.id.btn_back)
	ImageView btn_back;//返回按钮
	@ViewById(R.id.webView_about)
	WebView webView_about;
	
	ActivityStack activityStack;
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity becomes visible, so the page reloads on every return;
		// the stack holds the activity once, until it is destroyed.
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
		initView();
	}
	
	/**
	 * Runs from onStart, after the annotated views have been bound, so webView_about is already
	 * set.
	 */
	void initView(){
		webView_about.getSettings().setJavaScriptEnabled(true);
		webView_about.getSettings().setSupportZoom(true);
		webView_about.getSettings().setBuiltInZoomControls(true);
		webView_about.loadUrl("file:///android_asset/about.html");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	@Click
	void btn_back() {
		finish();
	}
}
