package com.example.lbquitsmoke.net.msg.user.bean;

/**
 * The counts and distance are Strings, so parse them before comparing ranks.
 */
public class FriendPKBean {
	public String user_grade; //用户能力等级 
	public String nickname; //昵称 
	public String other_user_id; //账号 
	public String is_friend; //用户类型0好友1申请0
	public String img_url; //头像路径
	public String smoke_not_count; //不吸烟天数
	public String smoke_not_day; //换算天数 
	public String distance; //排名和自己距离 
}
