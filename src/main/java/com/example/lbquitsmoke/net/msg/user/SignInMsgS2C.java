package com.example.lbquitsmoke.net.msg.user;

/**
 * A missing planExeState reads as 0, the same as not signed in.
 */
public class SignInMsgS2C {
	public int msg; //服务器返回消息代码 
	public String msginfo; //服务器返回消息内容 
	public int planExeState; //今天签到状态 0-未签到 1-已签到
}
