/*
 * Exposes the Weibo app key, taking its value from BLApplication.Weibo_APPKEY.
 */
package com.example.lbquitsmoke.thirdlogin.utils;

import com.example.lbquitsmoke.BLApplication;

public class WeiBoConstants {
	// 微博应用的 APP_KEY
	public static final String APP_KEY = BLApplication.Weibo_APPKEY;
}
