/*
 * One community banner entry: title, image and link URLs, a sequence number, publish flag and time
 * strings.
 */
package com.example.lbquitsmoke.net.msg.user.bean;

public class CommunityBannerBean {
	public int id;
	public String title;
	public String imgUrl;
	public String linkUrl;
	public int sequence;
	public String isPublish;
	public String createTime;
	public String updateTime;
	public String publishTime;
}
