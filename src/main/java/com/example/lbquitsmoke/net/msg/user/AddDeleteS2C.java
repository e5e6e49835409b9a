/*
 * Server reply holding only a numeric result code and its message text.
 */
package com.example.lbquitsmoke.net.msg.user;

public class AddDeleteS2C {
	public int msg; //接口返回code 
	public String msginfo; //消息内容 
}
