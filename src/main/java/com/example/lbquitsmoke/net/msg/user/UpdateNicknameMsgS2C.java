/*
 * Only the integer result code is carried; no updated values come back.
 */
package com.example.lbquitsmoke.net.msg.user;

/**
 * 修改昵称、签名的应答
 */
public class UpdateNicknameMsgS2C {
	public int msg; //接口返回code，0为成功
}
