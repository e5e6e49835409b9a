/*
 * Counts down 60 seconds in one-second ticks on a button and keeps the button disabled until the
 * end.
 */
package com.example.lbquitsmoke.activity.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的60秒倒计时
 */
public class MyCountTimer extends CountDownTimer {
	private final Button button;

	public MyCountTimer(Button button) {
		super(60000, 1000);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division drops the fraction, so 45300 ms left shows 45.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText("重新获取");
	}
}
