// Stand-in for the Tencent QQ Open SDK's Tencent (not served by any registry): a plain QQ sign-in that completes with
// the account named by the system property qq.openid, and cancels when it is unset; shares to QQ and Qzone the same.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {
    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * No expiry is tracked here, while the SDK's check also needs an unexpired token.
     */
    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String id = System.getProperty("qq.openid");
        if (id == null || id.isEmpty()) {
            listener.onCancel();
            return;
        }
        String token = UUID.nameUUIDFromBytes((appId + ":" + id).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", id);
            response.put("access_token", token);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return;
        }
        openId = id;
        accessToken = token;
        // The listener is called before login returns here; with the SDK the result arrives later,
        // through handleResultData from onActivityResult.
        listener.onComplete(response);
    }

    /** Shares a web page (QQShare's keys) to a QQ chat: cancelled when no QQ account is named, failed without a page. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /** The same, to the QQ account's Qzone. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        String id = System.getProperty("qq.openid");
        String title = params.getString(QQShare.SHARE_TO_QQ_TITLE);
        String url = params.getString(QQShare.SHARE_TO_QQ_TARGET_URL);
        if (id == null || id.isEmpty()) {
            listener.onCancel();
        } else if (title == null || title.isEmpty() || url == null || !url.matches("https?://.+")) {
            listener.onError(new UiError(-6, "分享的网页不完整", url));
        } else {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
                return;
            }
            listener.onComplete(response);
        }
    }

    /** No QQ app hands a result back to the stand-in, so there is nothing to deliver. */
    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
