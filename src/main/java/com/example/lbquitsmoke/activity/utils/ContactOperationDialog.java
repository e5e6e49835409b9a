/*
 * Shows a centered, untitled prompt dialog whose three touch targets report the user's choice
 * through the app-wide BLApplication.operationContactBoo string. The confirm button sets "1" and
 * dismisses the dialog. The close icon sets "0" and starts WachartShareActivity while leaving the
 * dialog open. A tap on the bare root view cancels it. showDialog builds everything in one pass in
 * a required order: the no-title feature before setContentView, and window placement before
 * show().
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.thirdlogin.utils.WachartShareActivity;

public class ContactOperationDialog extends Dialog {

	private LayoutInflater inflater;
	private View dialgoView;
	private Window window = null;
	Button btn_sure_dialog;
	ImageView img_close_dialog;
	TextView tv_hint_title, tv_hint_content;
	private ContactOperationDialog dialog;

	public ContactOperationDialog(Context context) {
		super(context);
	}

	/**
	 * Usable once per instance: a second call would request a window feature after content has
	 * been set, which Android rejects with an exception. The x and y offsets go straight to
	 * windowDeploy.
	 */
	public void showDialog(final Context context, int x, int y,
			String hint_content) {
		inflater = LayoutInflater.from(context);
		dialgoView = inflater.inflate(R.layout.show_contact_dialog_layout, null);
		btn_sure_dialog = (Button) dialgoView.findViewById(R.id.btn_sure_dialog);
		img_close_dialog = (ImageView) dialgoView.findViewById(R.id.img_close_dialog);
		tv_hint_title = (TextView) dialgoView.findViewById(R.id.tv_hint_title);
		tv_hint_content = (TextView) dialgoView.findViewById(R.id.tv_hint_content);
		btn_sure_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Confirming stores "1" in the app-wide flag and closes the dialog.
				BLApplication.operationContactBoo = "1";
				dismiss();
			}
		});
		img_close_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				BLApplication.operationContactBoo = "0";
				Intent intent=new Intent(context,WachartShareActivity.class);
				context.startActivity(intent);
			}
		});
		dialgoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Buttons consume their own clicks, so only taps on uncovered parts of the root
				// view reach here; cancel() also runs any cancel listener before dismissing.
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
		wl.x = x; // 这两句设置了对话框的位置．０为中间
		wl.y = y;
		window.setAttributes(wl);
	}
}
