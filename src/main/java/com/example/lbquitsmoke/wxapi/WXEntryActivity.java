/*
 * Receives the SDK callback: handleIntent passes the response to onResp, and then the activity
 * finishes. A login response stores its code in a shared BLApplication field, and a share response
 * only toasts its result.
 */
package com.example.lbquitsmoke.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信的回调页：登录时把微信给的 code 放进 WachartCode（登录或注册页在 onResume 里用它发请求），分享时提示结果；然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID_PLACEHOLDER", false).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
		if (!BLApplication.isShare) {
			if (ok) {
				// BLApplication.isShare picks the branch, so this cast assumes an auth response. A
				// failed login keeps the previous code.
				BLApplication.WachartCode = ((SendAuth.Resp) resp).code;
			}
		} else {
			DisplayUtil.showToast(getString(ok ? R.string.weibosdk_demo_toast_share_success
					: R.string.weibosdk_demo_toast_share_failed), getApplicationContext());
		}
	}
}
