/*
 * Shows a centered, untitled share chooser with five targets and a cancel button. Each target
 * starts its share activity with an Intent that carries no extras. For the two wechart buttons and
 * the two QQ buttons, the variant travels only through a static field set just before
 * startActivity: BLApplication.WachartTyple or QQTyple, set to 1 or 2. Choosing a target leaves
 * the dialog open and outside taps are ignored, so only the cancel button closes it.
 */
package com.example.lbquitsmoke.activity.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.thirdlogin.utils.QZoneShareActivity;
import com.example.lbquitsmoke.thirdlogin.utils.WachartShareActivity;
import com.example.lbquitsmoke.thirdlogin.utils.WeiBoShareActivity;

public class ShareShowDialog extends Dialog {

	private LayoutInflater inflater;
	private View dialgoView;
	private Window window = null;
	Button btn_weibo_share, btn_wechart_share, btn_qq_share, btn_qqzone_share,
			btn_wechartzone_share, btn_cancel;
	private ShareShowDialog dialog;

	public ShareShowDialog(Context context) {
		super(context);
	}

	/**
	 * Single use per instance: calling again would request a window feature after content exists,
	 * which Android rejects. The no-title feature must precede setContentView, and placement must
	 * precede show().
	 */
	public void showDialog(final Context context, int x, int y) {
		inflater = LayoutInflater.from(context);
		dialgoView = inflater.inflate(R.layout.show_share_dialog_layout, null);
		btn_weibo_share = (Button) dialgoView.findViewById(R.id.btn_wb_share);
		btn_wechart_share = (Button) dialgoView
				.findViewById(R.id.btn_wechart_share);
		btn_qq_share = (Button) dialgoView.findViewById(R.id.btn_qq_share);
		btn_qqzone_share = (Button) dialgoView
				.findViewById(R.id.btn_qqzone_share);
		btn_wechartzone_share = (Button) dialgoView
				.findViewById(R.id.btn_wechartzone_share);
		btn_cancel = (Button) dialgoView.findViewById(R.id.btn_cancel);
		btn_weibo_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Sets neither selector field, so this button passes no variant.
				Intent intent = new Intent(context, WeiBoShareActivity.class);
				context.startActivity(intent);
			}
		});
		btn_wechart_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Must be written before startActivity: this button and the wechartzone button
				// below open the same activity and differ only in this value, 1 here and 2 there.
				BLApplication.WachartTyple = 1;
				Intent intent = new Intent(context, WachartShareActivity.class);
				context.startActivity(intent);
			}
		});
		btn_wechartzone_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				BLApplication.WachartTyple = 2;
				Intent intent = new Intent(context, WachartShareActivity.class);
				context.startActivity(intent);
			}
		});
		btn_qq_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Same scheme for QQTyple: 1 for this button and 2 for the qqzone button, both
				// opening QZoneShareActivity.
				BLApplication.QQTyple = 1;
				Intent intent = new Intent(context, QZoneShareActivity.class);
				context.startActivity(intent);
			}
		});
		btn_qqzone_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				BLApplication.QQTyple = 2;
				Intent intent = new Intent(context, QZoneShareActivity.class);
				context.startActivity(intent);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancel();
			}
		});
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(dialgoView);
		windowDeploy(x, y); // 设置窗口位置
		setCanceledOnTouchOutside(false); // 点击外部不取消
		show();
	}

	public void windowDeploy(int x, int y) {
		window = getWindow(); // 得到对话框的窗口．
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams wl = window.getAttributes();
		// With CENTER gravity these are pixel offsets from the centre, so (0, -150) lifts the
		// dialog 150 px above the middle.
		wl.x = x; // 这两句设置了对话框的位置．０为中间
		wl.y = y;
		window.setAttributes(wl);
	}
}
