/*
 * Server reply for the community page, carrying banner entries and article entries as two separate
 * lists beside the result code and message.
 */
package com.example.lbquitsmoke.net.msg.user;

import com.example.lbquitsmoke.net.msg.user.bean.CommunityBannerBean;
import com.example.lbquitsmoke.net.msg.user.bean.CommunityBean;

import java.util.ArrayList;

public class CommunityArticleListS2C {
	public int msg; //服务器返回消息代码 
	public String msginfo; //服务器返回消息内容 
	public ArrayList<CommunityBannerBean> bannerList; // banner接口返回的数据 
	public ArrayList<CommunityBean> list; // 文章接口返回的数据 
}
