/*
 * Server reply with result code, message, SMS verification code and registration flag.
 */
package com.example.lbquitsmoke.net.msg.user;

public class GetSmsMsgS2C {
	public int msg; //接口返回code 
	public String msginfo; //消息内容 
	public String identifying_code; //手机验证码
	public String regist_flag;//注册标识(0总表中有该手机号，1总表中没有该手机号) 
}
