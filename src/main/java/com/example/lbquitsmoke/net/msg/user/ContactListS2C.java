/*
 * Server reply with result code, message and contacts as domain User objects.
 */
package com.example.lbquitsmoke.net.msg.user;

import com.example.lbquitsmoke.domain.User;

import java.util.ArrayList;

public class ContactListS2C {
	public int msg; //服务器返回消息代码 
	public String msginfo; //服务器返回消息内容 
	public ArrayList<User> information_list; //联系人列表 
}
