// Stand-in for the old WeChat SDK's (libammsdk) BaseReq (not served by any registry): the base of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
