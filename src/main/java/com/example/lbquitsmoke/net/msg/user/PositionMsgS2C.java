/*
 * Reply listing occupation titles, with a code and a message.
 */
package com.example.lbquitsmoke.net.msg.user;

import java.util.List;

public class PositionMsgS2C {
	public int msg; //接口返回code
	public String msginfo; //消息内容
	public List<String> title; //职业列表
}
