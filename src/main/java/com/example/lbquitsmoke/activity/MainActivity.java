package com.example.lbquitsmoke.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.lbquitsmoke.R;

/**
 * 登录、注册后进入的主界面：底部标签栏切换各个标签页
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
