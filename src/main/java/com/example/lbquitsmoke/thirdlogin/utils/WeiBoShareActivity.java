package com.example.lbquitsmoke.thirdlogin.utils;

import android.app.Activity;

/**
 * 分享界面（分享的功能在分享的任务里写，这里只有类，供 ShareShowDialog 编译）
 */
public class WeiBoShareActivity extends Activity {
}
