package com.example.lbquitsmoke.activity.utils;

import android.app.Dialog;
import android.content.Context;

import com.example.lbquitsmoke.R;

/**
 * 第一次进入挑战页时的说明框
 */
public class ChallageDialogOne extends Dialog {

	public ChallageDialogOne(Context context) {
		super(context);
	}

	public void showDialog(Context context) {
		setContentView(R.layout.show_challage_dialog_one);
		show();
	}
}
