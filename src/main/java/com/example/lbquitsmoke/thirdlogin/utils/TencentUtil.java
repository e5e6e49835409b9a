/*
 * Shows msg in a dialog with one dismiss button, turning each literal backslash-n into a line
 * break; a null msg shows nothing.
 */
package com.example.lbquitsmoke.thirdlogin.utils;

import android.app.AlertDialog;
import android.content.Context;

public class TencentUtil {

	public static void showResultDialog(Context context, String msg, String title) {
		if (msg == null) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg.replace("\\n", "\n"))
				.setNegativeButton("知道了", null).create().show();
	}
}
