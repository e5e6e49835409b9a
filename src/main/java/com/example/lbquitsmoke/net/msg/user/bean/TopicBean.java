package com.example.lbquitsmoke.net.msg.user.bean;

/**
 * notLookNum and the counts are ints; grade is a String even though it holds an ID.
 */
public class TopicBean {
	public int id;
	public int type; // 类型
	public int userId; // 用户id
	public String nickName; // 用户昵称
	public String photoImage; // 用户头像
	public String title; // 话题标题
	public String grade; // 等级ID
	public String gradeNm; // 等级名称
	public String replyContent; // 回复内容
	public String createTime; // 发表时间
	public String updateTime; // 修改时间
	public int praiseNum; // 点赞数量
	public int commentNum; // 评论数量
	public int notLookNum;// 未查看数量
}
