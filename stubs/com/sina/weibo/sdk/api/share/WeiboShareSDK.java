// Stand-in for the Weibo SDK's WeiboShareSDK (not served by any registry): its share handle posts a web page for the
// account that the system property weibo.uid names; with none signed in the share is cancelled, and a page without a
// title or an http(s) address fails.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public void shareWebpage(Activity activity, String title, String url, Response response) {
                // Answers at once without opening Weibo, unlike the real SDK, whose result arrives
                // later from the Weibo app.
                String uid = System.getProperty("weibo.uid");
                if (uid == null || uid.isEmpty()) {
                    response.onResponse(ERR_CANCEL);
                } else if (title == null || title.isEmpty() || url == null || !url.matches("https?://.+")) {
                    response.onResponse(ERR_FAIL);
                } else {
                    response.onResponse(ERR_OK);
                }
            }
        };
    }
}
