/*
 * Reads every contact phone number into one shared static list, normalized to bare digits.
 */
package com.example.lbquitsmoke.activity.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录里的电话号码
 */
public class GetPhoneNumber {

	public static List<PhoneInfo> lists = new ArrayList<PhoneInfo>();

	public static void getNumber(Context context) {
		// The list is cleared before the query, so it holds only this call's results and stays
		// empty when the query returns no cursor.
		lists.clear();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// 去掉空格、横线和 +86
			String number = cursor.getString(0).replaceAll("[\\s-]", "");
			if (number.startsWith("+86")) {
				number = number.substring(3);
			}
			lists.add(new PhoneInfo(number));
		}
		cursor.close();
	}

	public static class PhoneInfo {
		private String number;

		public PhoneInfo(String number) {
			this.number = number;
		}

		public String getNumber() {
			return number;
		}
	}
}
