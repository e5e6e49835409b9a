// Stand-in for the Weibo SDK's SsoHandler (not served by any registry): a plain Weibo authorisation that completes with
// the account named by the system property weibo.uid, and cancels when it is unset.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SsoHandler {
    private static final String EXPIRES_IN_SECONDS = "86400";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        // Completes before returning, with no Weibo app or web page, whereas the real SDK answers
        // later through authorizeCallBack.
        String uid = System.getProperty("weibo.uid");
        if (uid == null || uid.isEmpty()) {
            listener.onCancel();
            return;
        }
        String seed = "weibo:" + uid;
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token",
                UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        values.putString("expires_in", EXPIRES_IN_SECONDS);
        listener.onComplete(values);
    }

    /** No Weibo app hands a result back to the stand-in, so there is nothing to deliver. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
