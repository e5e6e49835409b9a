// Stand-in for the old WeChat SDK's (libammsdk) BaseResp (not served by any registry): WeChat's answer to a request,
// with its result code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_SENT_FAILED = -3;
    }

    public int errCode;
}
