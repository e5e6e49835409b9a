// Stand-in for the old WeChat SDK's (libammsdk) WXAPIFactory (not served by any registry): WeChat counts as installed
// while the system property wechat.code names a sign-in code. As WeChat does, a request is answered by opening the
// app's own wxapi.WXEntryActivity with the answer in its intent, and handleIntent hands that answer to its handler:
// a sign-in gets that code; a share of a web page succeeds, and one without a title or an http(s) address fails.
// With the property unset WeChat is missing and nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    private static final String TYPE = "wechat.type";
    private static final String ERR_CODE = "wechat.errCode";
    private static final String CODE = "wechat.code";

    private WXAPIFactory() {
    }

    /**
     * The appId and checkSignature are ignored here, while the SDK keeps them to register with
     * WeChat and to check WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                String code = System.getProperty(CODE);
                return code != null && !code.isEmpty();
            }

            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (req instanceof SendAuth.Req) {
                    answer.putExtra(TYPE, "auth").putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(CODE, System.getProperty(CODE));
                } else {
                    // An incomplete share still opens the entry activity here, with
                    // ERR_SENT_FAILED, where the SDK's sendReq returns false when the request's
                    // checkArgs fails.
                    SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                    boolean complete = share.message != null && share.message.title != null && !share.message.title.isEmpty()
                            && share.message.mediaObject != null && share.message.mediaObject.webpageUrl != null
                            && share.message.mediaObject.webpageUrl.matches("https?://.+");
                    answer.putExtra(TYPE, "share").putExtra(ERR_CODE, complete ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String type = intent.getStringExtra(TYPE);
                if (type == null) {
                    return false;
                }
                BaseResp resp;
                if (type.equals("auth")) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    resp = auth;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
