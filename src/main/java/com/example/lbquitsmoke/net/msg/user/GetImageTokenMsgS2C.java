/*
 * Carries the Qiniu upload token together with a text result code.
 */
package com.example.lbquitsmoke.net.msg.user;

/**
 * 七牛上传凭证
 */
public class GetImageTokenMsgS2C {
	public String msg; //服务器返回消息代码，"0"为成功
	public String token; //七牛上传凭证
}
