/*
 * Shares the app's share page to QQ and closes itself once the SDK reports a result. onCreate
 * builds the page address and title through WeiBoShareActivity's helpers. It picks QQ space only
 * when QQTyple is 2, and every other value goes to QQ friends. Each listener callback shows its
 * toast through done, which also finishes the activity.
 */
package com.example.lbquitsmoke.thirdlogin.utils;

import android.app.Activity;
import android.os.Bundle;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享到 QQ：QQTyple 1 发给 QQ 好友，2 发到 QQ 空间；提示结果后关闭
 */
public class QZoneShareActivity extends Activity {
	String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUrl = WeiBoShareActivity.shareUrl(this);
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, WeiBoShareActivity.SHARE_TITLE);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
		Tencent tencent = Tencent.createInstance(BLApplication.Tencent_APPID, getApplicationContext());
		if (BLApplication.QQTyple == 2) {
			tencent.shareToQzone(this, params, listener);
		} else {
			tencent.shareToQQ(this, params, listener);
		}
	}

	/**
	 * Initialised at construction, before onCreate runs, so it is ready when the share calls pass
	 * it.
	 */
	IUiListener listener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			done(R.string.weibosdk_demo_toast_share_success);
		}

		@Override
		public void onError(UiError e) {
			done(R.string.weibosdk_demo_toast_share_failed);
		}

		@Override
		public void onCancel() {
			done(R.string.weibosdk_demo_toast_share_canceled);
		}
	};

	void done(int result) {
		DisplayUtil.showToast(getString(result), getApplicationContext());
		finish();
	}
}
