package com.example.lbquitsmoke.net.msg.user.bean;

/**
 * Both image fields are String arrays that stay null until set, so check them before indexing.
 */
public class CommunityBean {
	public int id; //主键 
	public String title; //标题 
	public String content; //内容 
	/**
	 * The name stays subTyepe; subTypeNm holds the matching label.
	 */
	public int subTyepe; //子类型 
	public String subTypeNm; //子类型名称 
	public int type; //类型 
	public int userId; //用户id 
	public String nickName; //昵称 
	public String photoImage; //头像 
	public int quitDay; //戒烟天数 
	public String brief; //简介 
	public int isBoutique; //是否精品 
	public int isTop; //是否置顶 
	public int isHot; //是否热门 
	public String publishTime; //发表时间 
	public String subTypeIconUrl; //图标url 
	public String[] titleImgUrl; //标题图片 
	public String[] smallTitleImgUrl; //小标题图片 
	public String gwContent; //文章内容微网站地址 
	public int praiseNum; //点赞数量 
	public int commentNum; //评论数量 
	public int level; //等级ID 
	public String levelNm; //等级名称
}
