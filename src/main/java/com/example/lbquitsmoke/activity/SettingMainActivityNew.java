/*
 * Settings menu with entries for an about page, usage instructions and a download of an external
 * APK, plus a back button, all routed through one onClick. Downloads go through the system
 * DownloadManager. A receiver registered in onCreate and unregistered in onDestroy shows a toast
 * when a download completes or when its notification is tapped. Each resume pushes the activity
 * onto ActivityStack and reports to JPush, and each pause reports to JPush again.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;

public class SettingMainActivityNew extends Activity implements View.OnClickListener {

	ActivityStack activityStack;
	RelativeLayout rel_mine_about, rel_mine_instructions, rel_mine_pp;

	String PP_ZHUSHOU_URL = "http://ucdl.25pp.com/fs01/union_pack/PPAssistant_40828_PP_57.apk";
	String PP_ZHUSHOU_UPDATE = "PP助手正在下载";
	String PP_ZHUSHOU_UPDATE_HINTE = "正在下载'PP助手'";
	String PP_ZHUSHOU_SUCCESS = "PP助手的下载任务已经完成！";

	DownloadManager downManager;

	/**
	 * Holds the id returned by DownloadManager.enqueue for the latest download request.
	 */
	long id;
	ImageView btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_main);
		downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		findViewById(R.id.rel_mine_about).setOnClickListener(this);
		findViewById(R.id.rel_mine_instructions).setOnClickListener(this);
		findViewById(R.id.rel_mine_pp).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		receiver = new DownLoadCompleteReceiver();
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		// Registered for the whole life of the activity; onDestroy unregisters this same receiver
		// object.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(SettingMainActivityNew.this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// The download request is built on every click, but it is only enqueued for the
		// rel_mine_pp entry.
		Uri uri = Uri.parse(PP_ZHUSHOU_URL);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 仅仅wifi
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setTitle("下载");
		request.setDescription(PP_ZHUSHOU_UPDATE);
		request.setAllowedOverRoaming(false);
		// 沙盒目录，里面所有的内容会在App卸载时被删除。
		request.setDestinationInExternalFilesDir(this,
				Environment.DIRECTORY_DOWNLOADS, "mydown");

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rel_mine_about:
			final Intent intentabout = new Intent(getApplicationContext(),
					AboutLanbaiActivity_.class);
			startActivity(intentabout);
			break;
		case R.id.rel_mine_instructions:
			Intent intent = new Intent(getApplicationContext(),
					SettingOperationActivity_.class);
			startActivity(intent);
			break;
		case R.id.rel_mine_pp:
			// enqueue returns at once and the file downloads in the background, over Wi-Fi only
			// and not while roaming, with a visible notification.
			id = downManager.enqueue(request);
			ToolUtils.showToast(getApplicationContext(), PP_ZHUSHOU_UPDATE_HINTE);
			break; 
		}
	}

	private DownLoadCompleteReceiver receiver;

	private class DownLoadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// The download id is read, but the toast that follows does not depend on which
				// download finished.
				intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				Toast.makeText(getApplicationContext(), PP_ZHUSHOU_SUCCESS, Toast.LENGTH_SHORT).show();
			} else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
				Toast.makeText(getApplicationContext(), "别瞎点！！！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
