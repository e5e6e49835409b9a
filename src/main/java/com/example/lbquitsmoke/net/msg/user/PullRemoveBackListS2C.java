/*
 * Server reply holding only a numeric result code and its message.
 */
package com.example.lbquitsmoke.net.msg.user;

public class PullRemoveBackListS2C {
	public int msg; // 服务器返回消息代码
	public String msginfo;// 服务器返回消息内容
}
