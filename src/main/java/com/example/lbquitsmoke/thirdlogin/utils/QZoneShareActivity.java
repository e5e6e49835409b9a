package com.example.lbquitsmoke.thirdlogin.utils;

import android.app.Activity;

/**
 * 分享到QQ
 */
public class QZoneShareActivity extends Activity {
}
