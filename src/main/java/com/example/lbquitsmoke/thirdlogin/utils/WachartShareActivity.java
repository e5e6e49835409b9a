package com.example.lbquitsmoke.thirdlogin.utils;

import android.app.Activity;

/**
 * 分享到微信
 */
public class WachartShareActivity extends Activity {
}
