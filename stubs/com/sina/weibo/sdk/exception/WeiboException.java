// Stand-in for the Weibo SDK's WeiboException (not served by any registry): the failure a Weibo authorisation reports.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
