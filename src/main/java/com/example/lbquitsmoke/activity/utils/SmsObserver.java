/*
 * Each time the observed SMS content changes, reads the body of the newest inbox message. It takes
 * the first run of four to six digits and sends it to the handler as the message object.
 */
package com.example.lbquitsmoke.activity.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.example.lbquitsmoke.activity.RegistActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听收到的短信，把其中的验证码交给界面（what=RegistActivity.MSG_RECEIVED_CODE）
 */
public class SmsObserver extends ContentObserver {
	private final Context context;
	private final Handler handler;

	public SmsObserver(Context context, Handler handler) {
		// Passing the handler to the superclass makes onChange run on that handler's thread.
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				// A longer run of digits yields only its first six, so "12345678" gives "123456";
				// a body with no run of four digits sends nothing.
				Matcher matcher = Pattern.compile("\\d{4,6}").matcher(cursor.getString(0));
				if (matcher.find()) {
					handler.obtainMessage(RegistActivity.MSG_RECEIVED_CODE, matcher.group()).sendToTarget();
				}
			}
		} finally {
			cursor.close();
		}
	}
}
