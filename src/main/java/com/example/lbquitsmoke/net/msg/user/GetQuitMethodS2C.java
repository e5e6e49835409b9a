package com.example.lbquitsmoke.net.msg.user;

/**
 * methodContent holds an address for viewing the article, not the article body.
 */
public class GetQuitMethodS2C {
	public int msg; //服务器返回消息代码
	public String msginfo; //服务器返回代码内容
	public String methodName; //戒烟标题 
	public String imgUrl; //戒烟文章图片 
	public String methodContent; //戒烟文章查看地址
}
