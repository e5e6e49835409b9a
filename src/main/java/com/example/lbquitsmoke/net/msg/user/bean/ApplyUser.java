package com.example.lbquitsmoke.net.msg.user.bean;

/**
 * status and is_friend are Strings, so compare their codes as text.
 */
public class ApplyUser {
	public String user_grade; //用户能力等级 
	public String nickname; //昵称 
	public String other_user_id; //账号 
	public String is_friend; //用户类型0好友1申请0
	public String img_url; //头像路径
	public String header; // 用于排序
	public String user_designation; //名称 
	public String status;//(0, "申请好友"), (1, "已发送申请请求"), (2, "添加"), (3, "已是好友") 
}
