/*
 * Server reply with result code, message and the advised count, kept as a string.
 */
package com.example.lbquitsmoke.net.msg.user;

public class AdviceNumMsgS2C {
	public int msg; //接口返回code 
	public String msginfo; //消息内容 
	public String adviceNum; //用户建议控烟数量 
}
