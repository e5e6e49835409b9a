/*
 * Asks the server for the latest version on a new thread. When the reply has msg 0 and a higher
 * versionCode than the one passed in, it posts to the main looper to show a dialog whose confirm
 * button opens downloadUrl. The dialog uses the constructor's context; the context passed to
 * checkUpdate is only used to read the encryption key.
 */
package com.example.lbquitsmoke.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.net.http.MklHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：向服务器查询最新版本，比当前版本新时提示下载
 */
public class UpdateManager {
	private final Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate(final int versionCode, final Context context) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> msg = new HashMap<String, String>();
				msg.put("encryption_key", ToolUtils.getEncryptionKey(context));
				msg.put("app_version_code", String.valueOf(versionCode));
				msg.put("app_type", "1");
				Object data = MklHttpClient.httpPostData("/user/checkVersion", msg);
				// No reply ends the check silently, with nothing shown.
				if (data == null) {
					return;
				}
				final JSONObject version = JSON.parseObject(data.toString());
				// For example a current 5 with a server 6 shows the dialog, while 5 with 5 does
				// not. A missing versionCode reads as 0 and so cannot exceed a positive current
				// code.
				if (version.getIntValue("msg") == 0 && version.getIntValue("versionCode") > versionCode) {
					// Dialogs must be built on the UI thread, hence the post to the main looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							showUpdateDialog(version);
						}
					});
				}
			}
		}.start();
	}

	private void showUpdateDialog(final JSONObject version) {
		new AlertDialog.Builder(context).setTitle(R.string.version_update_true)
				.setMessage(context.getString(R.string.version_update_true_hint) + version.getString("versionName") + "\n" + version.getString("updateInfo"))
				.setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getString("downloadUrl"))));
					}
				}).setNegativeButton(R.string.version_update_cancel, null).show();
	}
}
