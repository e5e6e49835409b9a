package com.example.lbquitsmoke.net.msg.user;

/**
 * The counts are ints that read 0 when unset; adviceInfo and warnInfo are the two prompt texts.
 */
public class QuitSmokeTargetAdviceS2C { 
	public int msg; //接口返回code
	public String msginfo; //接口反馈信息
	public int currentTarget;//用户目标制定天数
	public int numInPlan;//用户已经加入目标的次数
	public int adviceTarget;//无上限加入目标的提示天数
	public int adviceMaxNum;//加入目标上限数量
	public String adviceInfo;//提示信息0
	public String warnInfo;//提示信息1
	public String smokeAttribute;//香烟属性（是否热门）
}
