/*
 * Shares the app's share page to Weibo and closes when the SDK responds. shareUrl and SHARE_TITLE
 * are package-visible so that the QQ and WeChat share screens build the same page.
 */
package com.example.lbquitsmoke.thirdlogin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.ServerCommand;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 分享到微博：分享 ShareTyple 选的页面（2 是 PK 页，其余是首页），提示结果后关闭
 */
public class WeiBoShareActivity extends Activity {
	static final String SHARE_TITLE = "我在戒烟，一起来吧！";
	String shareUrl;

	// 要分享的页面地址，三个分享页共用
	static String shareUrl(Context context) {
		// The base address is chosen by ShareTyple, and then user_id and encryption_key are
		// appended. For example, ShareTyple 2 with user id 42 gives LB_PKSHARE +
		// "user_id=42&encryption_key=" + the key.
		return (BLApplication.ShareTyple == 2 ? ServerCommand.LB_PKSHARE : ServerCommand.LB_SHARE_FIRST_PAGE) + "user_id="
				+ SaveUserInfo.getUserId(context) + "&encryption_key=" + ToolUtils.getEncryptionKey(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUrl = shareUrl(this);
		IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(this, WeiBoConstants.APP_KEY);
		api.shareWebpage(this, SHARE_TITLE, shareUrl, new IWeiboShareAPI.Response() {
			@Override
			public void onResponse(int errCode) {
				// ERR_OK and ERR_CANCEL each get their own toast; every other code counts as a
				// failure.
				DisplayUtil.showToast(getString(errCode == IWeiboShareAPI.ERR_OK ? R.string.weibosdk_demo_toast_share_success
						: errCode == IWeiboShareAPI.ERR_CANCEL ? R.string.weibosdk_demo_toast_share_canceled
								: R.string.weibosdk_demo_toast_share_failed), getApplicationContext());
				finish();
			}
		});
	}
}
