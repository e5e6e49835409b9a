package com.example.lbquitsmoke.thirdlogin.utils;

import android.app.Activity;

/**
 * 分享到微博
 */
public class WeiBoShareActivity extends Activity {
}
