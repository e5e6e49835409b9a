/*
 * Server reply with result code, message and a list of ApplyUser friend-request entries.
 */
package com.example.lbquitsmoke.net.msg.user;

import com.example.lbquitsmoke.net.msg.user.bean.ApplyUser;

import java.util.ArrayList;

public class ApplyContactListS2C {
	public int msg; //服务器返回消息代码 
	public String msginfo; //服务器返回消息内容 
	public ArrayList<ApplyUser> information_list; //申请好友列表 
}
