/*
 * Sends the app's share page to WeChat as a webpage message and closes at once, whether or not
 * WeChat is installed. The address and title come from WeiBoShareActivity; WachartTyple 2 posts to
 * Moments and any other value goes to a chat.
 */
package com.example.lbquitsmoke.thirdlogin.utils;

import android.app.Activity;
import android.os.Bundle;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享到微信：WachartTyple 1 发给好友，2 发到朋友圈；微信打开 WXEntryActivity 提示结果
 */
public class WachartShareActivity extends Activity {
	String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUrl = WeiBoShareActivity.shareUrl(this);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID_PLACEHOLDER", false);
		if (!api.isWXAppInstalled()) {
			DisplayUtil.showToast(getString(R.string.no_wachart), getApplicationContext());
		} else {
			api.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = shareUrl;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = new WXMediaMessage(page);
			req.message.title = WeiBoShareActivity.SHARE_TITLE;
			req.scene = BLApplication.WachartTyple == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			// Set only when a request really goes out; when WeChat is missing the flag stays as it
			// was.
			BLApplication.isShare = true;
			api.sendReq(req);
		}
		// finish runs straight after sendReq, so no result ever reaches this activity.
		finish();
	}
}
