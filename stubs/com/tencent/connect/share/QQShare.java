// Stand-in for the Tencent QQ Open SDK's QQShare (not served by any registry): the keys of a share's parameters.
package com.tencent.connect.share;

public final class QQShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";

    private QQShare() {
    }
}
