package com.example.lbquitsmoke.net.msg.user.bean;

/**
 * officialReply stays null until set, so check it before use.
 */
public class CommunityFeedbackBean {
	public int id;
	public int userId; //用户id 
	public String nickname; //用户昵称 
	public String content; //反馈内容 
	public String createTimeString; //反馈发表时间 
	public String photoImg; //用户头像 
	public String officialReply; //官方回复内容 
	public int praiseNum; //点赞数量 
	public int commentNum; //评论数量 
}
