/*
 * Reply listing the user's own topics with an unread-comment count.
 */
package com.example.lbquitsmoke.net.msg.user;

import com.example.lbquitsmoke.net.msg.user.bean.TopicBean;

import java.util.ArrayList;

public class MineCommunityListS2C {
	/**
	 * A String here, unlike the int code in the sibling replies.
	 */
	public String msg; //返回码 
	public String msginfo; //返回信息
	public int feebackMeNotLookNum;// 评论对我信息的未读数量
	public ArrayList<TopicBean> list; //我的圈子列表 
}
