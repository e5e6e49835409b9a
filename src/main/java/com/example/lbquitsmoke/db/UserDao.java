/*
 * Stores chat contacts in the users table of a local SQLite database, one row per username.
 * getContactList reads every row into a map keyed by username. saveContactList writes users with
 * replace, so a row with an existing username is overwritten whole. Each UserDao builds its own
 * SQLiteOpenHelper on the same database file, which creates the table the first time the file is
 * opened.
 */
package com.example.lbquitsmoke.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.lbquitsmoke.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存的联系人（聊天界面用）
 */
public class UserDao {
	private static final String TABLE_NAME = "users";
	private static final String[] COLUMNS = { "username", "nick", "header", "nickname", "user_grade",
			"user_designation", "img_url", "is_friend" };
	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new SQLiteOpenHelper(context, "lbquitsmoke.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT, "
						+ "nickname TEXT, user_grade TEXT, user_designation TEXT, img_url TEXT, is_friend TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		// No selection or ordering is given, so the whole table is read; an empty table yields an
		// empty map.
		Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, COLUMNS, null, null, null, null, null);
		while (cursor.moveToNext()) {
			User user = new User();
			// Column indexes follow the order of the COLUMNS array, so any change to COLUMNS must
			// change these reads too.
			user.setUsername(cursor.getString(0));
			user.setNick(cursor.getString(1));
			user.setHeader(cursor.getString(2));
			user.setNickname(cursor.getString(3));
			user.setUser_grade(cursor.getString(4));
			user.setUser_designation(cursor.getString(5));
			user.setImg_url(cursor.getString(6));
			user.setIs_friend(cursor.getString(7));
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	// 保存（或更新）这些联系人
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (User user : contactList) {
			ContentValues values = new ContentValues();
			values.put("username", user.getUsername());
			values.put("nick", user.getNick());
			values.put("header", user.getHeader());
			values.put("nickname", user.getNickname());
			values.put("user_grade", user.getUser_grade());
			values.put("user_designation", user.getUser_designation());
			values.put("img_url", user.getImg_url());
			values.put("is_friend", user.getIs_friend());
			// replace removes any row with the same username before inserting, so a field passed
			// as null also overwrites the stored value with null.
			db.replace(TABLE_NAME, null, values);
		}
	}
}
