/*
 * Shows a titled help page. Both extras are injected before the views are bound; then the title is
 * set and the WebView loads the operation URL for the given type.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.net.ServerCommand;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 使用说明：标题为 OperationTitle，显示服务器上 operation_type 对应的说明页
 */
@EActivity(R.layout.activity_setting_detail)
public class SettingWebViewActivity extends Activity {
	@ViewById(R.id.tv_setting_detail_title)
	TextView tv_setting_detail_title;
	@ViewById(R.id.webview_setting_detail)
	WebView webview_setting_detail;
	@Extra("OperationTitle")
	String operationTitle;
	/**
	 * If the extra is absent the field keeps its default of 0, and that 0 is appended to the URL.
	 */
	@Extra("operation_type")
	int operationType;

	@AfterViews
	void initView() {
		tv_setting_detail_title.setText(operationTitle);
		webview_setting_detail.getSettings().setJavaScriptEnabled(true);
		// The type is appended as a decimal number; for example type 3 adds "3" to the end of
		// LB_SETTING_OPERATION.
		webview_setting_detail.loadUrl(ServerCommand.LB_SETTING_OPERATION + operationType);
	}

	@Click
	void btn_back() {
		finish();
	}
}
