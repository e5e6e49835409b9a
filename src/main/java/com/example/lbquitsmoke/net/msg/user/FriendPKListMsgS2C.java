/*
 * Friend PK ranking reply: code, message and the list of FriendPKBean rows.
 */
package com.example.lbquitsmoke.net.msg.user;

import com.example.lbquitsmoke.net.msg.user.bean.FriendPKBean;

import java.util.ArrayList;

public class FriendPKListMsgS2C {
	public int msg; //服务器返回消息代码 
	public String msginfo; //服务器返回消息内容 
	public ArrayList<FriendPKBean> information_list; //PK排行列表 
}
