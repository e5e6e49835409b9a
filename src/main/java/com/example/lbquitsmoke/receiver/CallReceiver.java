/*
 * Broadcast receiver for incoming call intents; while the chat helper reports a logged-in user, it
 * reads the caller name and call type extras and writes a debug log line.
 */
package com.example.lbquitsmoke.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.example.lbquitsmoke.chatuidemo.DemoHXSDKHelper;

/**
 * 呼叫请求广播接收器
 *
 */
public class CallReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(DemoHXSDKHelper.getInstance().isLogined()){
			// 拨打方username
			String from = intent.getStringExtra("from");
			
			// call type
			String type = intent.getStringExtra("type");
			
			EMLog.d("CallReceiver", "app received a incoming call");
		}
	}

}
