// Stand-in for the old WeChat SDK's (libammsdk) IWXAPIEventHandler (not served by any registry): what takes WeChat's
// answer in the app's WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    /**
     * There is only onResp here; the SDK's handler also has onReq.
     */
    void onResp(BaseResp resp);
}
