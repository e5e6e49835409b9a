/*
 * One image entry carrying just its URL path as a string.
 */
package com.example.lbquitsmoke.net.msg.user.bean;

public class AddimageBean {
	public String img_url; // 图片路径 
}
