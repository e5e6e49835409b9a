// Stand-in for the old WeChat SDK's (libammsdk) WXWebpageObject (not served by any registry): a web page to send.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
