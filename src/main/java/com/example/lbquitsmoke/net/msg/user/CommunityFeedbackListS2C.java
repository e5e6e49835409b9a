/*
 * Server reply with result code, message and a list of CommunityFeedbackBean feedback entries.
 */
package com.example.lbquitsmoke.net.msg.user;

import com.example.lbquitsmoke.net.msg.user.bean.CommunityFeedbackBean;

import java.util.ArrayList;

public class CommunityFeedbackListS2C {
	public int msg; //服务器返回消息代码 
	public String msginfo; //服务器返回消息内容 
	public ArrayList<CommunityFeedbackBean> list; //反馈返回的数据 
}
