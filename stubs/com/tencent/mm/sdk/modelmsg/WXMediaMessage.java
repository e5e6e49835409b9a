// Stand-in for the old WeChat SDK's (libammsdk) WXMediaMessage (not served by any registry): what a shared message holds.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /**
     * Typed as a web page here, where the SDK takes any IMediaObject.
     */
    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
