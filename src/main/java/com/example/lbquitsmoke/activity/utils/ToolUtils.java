/*
 * Static helpers shared by the screens: network checks and dialogs, phone-number and double-click
 * guards, MD5 hashing, number and date parsing, bitmap rounding and toasts. The only state is
 * lastClickTime, which every caller of isFastDoubleClick shares.
 */
package com.example.lbquitsmoke.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.Toast;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.activity.UpdatePlanActivity;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {
	private static long lastClickTime;

	/**
	 * The context is not read; every caller gets the same application-wide
	 * BLApplication.encryption_key.
	 */
	public static String getEncryptionKey(Context context) {
		return BLApplication.encryption_key;
	}

	// 网络是否可用
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void alertDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("网络提示").setMessage("网络不可用，请检查网络设置~")
				.setPositiveButton("确定", null).show();
	}

	// 500毫秒内的第二次点击视为重复点击
	public static boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		// A second click inside the window returns true without moving lastClickTime. So clicks at
		// 1000, 1300 and 1600 ms return false, true, false.
		if (lastClickTime != 0 && time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isMobileNO(String mobiles) {
		// Requires exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. So
		// "12812345678" fails, and null fails too.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking turns each byte into 0 to 255 so it prints as exactly two lower-case hex
				// digits, 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest or the encoding lookup are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	// 取描述文字中的数字，没有数字时为0
	public static int getDescriptTwoNum(String descript) {
		Matcher matcher = Pattern.compile("\\d+").matcher(descript == null ? "" : descript);
		// Only the first run of digits counts, so "10 to 20" gives 10; a run too large for an int
		// makes parseInt throw.
		return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	// 圆角图片
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// The mask is a rounded rectangle with corner radius pixels. SRC_IN then keeps only the
		// source pixels inside it, so the corners of the ARGB_8888 result are transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	// 今天的日期，与帖子发表时间的格式相同
	public static String getCurrentTime() {
		// Formats with the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// 提示修改戒烟计划，确定后进入更新计划页
	public static void changeModelDialog(final Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starts the generated subclass found by GeneratedClassUtils rather than
						// UpdatePlanActivity itself.
						context.startActivity(new Intent(context, GeneratedClassUtils.get(UpdatePlanActivity.class)));
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void showUpdatePlanToast(Context context, String target) {
		Toast.makeText(context, "戒烟计划已更新，每天目标" + target + "支以内", Toast.LENGTH_LONG).show();
	}

	// 注册日（yyyy-MM-dd）到今天的天数
	public static int getDiffDay(String createTime, Context context) {
		try {
			long start = new SimpleDateFormat("yyyy-MM-dd").parse(createTime).getTime();
			// The date parses to local midnight and the division truncates, so a registration date
			// of yesterday gives 1 and today gives 0. A date that cannot be parsed gives 0.
			return (int) ((System.currentTimeMillis() - start) / (24 * 3600 * 1000L));
		} catch (Exception e) {
			return 0;
		}
	}
}
