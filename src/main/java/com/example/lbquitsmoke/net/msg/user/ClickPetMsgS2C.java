/*
 * Reply to clicking the pet, with only a code and a message.
 */
package com.example.lbquitsmoke.net.msg.user;

public class ClickPetMsgS2C {
	public int msg; //接口返回code
	public String msginfo; //消息内容
}
