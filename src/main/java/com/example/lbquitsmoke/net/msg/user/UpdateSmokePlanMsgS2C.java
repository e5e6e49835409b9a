/*
 * Reply to a quit-plan change: the mode plus the plan's start and end times, as text.
 */
package com.example.lbquitsmoke.net.msg.user;

public class UpdateSmokePlanMsgS2C {
	public int msg; //接口返回code
	public String msginfo; //消息内容
	public String smoke_type; //戒烟模式
	public String smoke_plan_start_time; //计划开始时间
	public String plan_end_time; //计划结束时间
}
