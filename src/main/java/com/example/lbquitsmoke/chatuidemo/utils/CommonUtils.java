/*
 * Builds a User from the given chat partner fields and stores it through UserDao. The record is
 * keyed by other_user_id, which is also used as username and nick, so saving the same id again
 * replaces the earlier row.
 */
package com.example.lbquitsmoke.chatuidemo.utils;

import android.content.Context;

import com.example.lbquitsmoke.db.UserDao;
import com.example.lbquitsmoke.domain.User;

import java.util.Collections;

public class CommonUtils {

	/**
	 * 把要聊天的用户存到本地库，聊天界面用环信 id（other_user_id）找到他的昵称和头像
	 */
	public static void dbSaveUserInfo(Context context, String header, String img_url, String user_designation,
			String user_grade, String other_user_id, String nickname, String is_friend) {
		User user = new User(other_user_id);
		user.setUsername(other_user_id);
		user.setNick(other_user_id);
		user.setHeader(header);
		user.setImg_url(img_url);
		user.setUser_designation(user_designation);
		user.setUser_grade(user_grade);
		user.setNickname(nickname);
		user.setIs_friend(is_friend);
		new UserDao(context).saveContactList(Collections.singletonList(user));
	}
}
