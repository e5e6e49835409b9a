/*
 * msg arrives as text here, unlike the integer codes in other replies.
 */
package com.example.lbquitsmoke.net.msg.user;

/**
 * 更新头像地址的应答
 */
public class GetImageMsgS2C {
	public String msg; //服务器返回消息代码，"0"为成功
	public String img_url; //新头像的地址
}
