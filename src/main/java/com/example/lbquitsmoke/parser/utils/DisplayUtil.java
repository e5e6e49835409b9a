/*
 * Shows text as a short Toast, using the given context to create it.
 */
package com.example.lbquitsmoke.parser.utils;

import android.content.Context;
import android.widget.Toast;

public class DisplayUtil {

	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
