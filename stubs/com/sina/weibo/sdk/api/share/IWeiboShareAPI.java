// Stand-in for the Weibo SDK's share handle (not served by any registry): shares a web page to the Weibo account
// signed in here and reports the result.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    int ERR_OK = 0;
    int ERR_CANCEL = 1;
    int ERR_FAIL = 2;

    /** The result of a share: ERR_OK, ERR_CANCEL or ERR_FAIL. */
    interface Response {
        void onResponse(int errCode);
    }

    void shareWebpage(Activity activity, String title, String url, Response response);
}
