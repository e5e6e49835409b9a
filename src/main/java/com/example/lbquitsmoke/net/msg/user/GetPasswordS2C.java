/*
 * Any other fields in the reply have no place in this class.
 */
package com.example.lbquitsmoke.net.msg.user;

/**
 * 只带结果代码的应答（如发帖），0为成功
 */
public class GetPasswordS2C {
	public int msg; //服务器返回消息代码
}
