/*
 * A dialog without a title that is built and shown in one call, with a button that dismisses it.
 */
package com.example.lbquitsmoke.activity.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.example.lbquitsmoke.R;

/**
 * 第一次进入挑战页时的说明框，点“知道了”关闭
 */
public class ChallageDialogOne extends Dialog {

	public ChallageDialogOne(Context context) {
		super(context);
	}

	public void showDialog(Context context) {
		// Window features must be requested before content is set, so showDialog can be called
		// only once per instance.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_challage_dialog_one);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		show();
	}
}
