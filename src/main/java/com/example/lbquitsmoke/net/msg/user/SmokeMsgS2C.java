package com.example.lbquitsmoke.net.msg.user;

/**
 * descript_three is an int, while the other descript fields are Strings.
 */
public class SmokeMsgS2C {
	public int msg; //服务器返回消息代码 
	public String msginfo; //服务器返回消息内容
	public String descript_one; //第一行描述 
	public String descript_two; //第二行描述 
	public int descript_three; //今日吸烟量 
	public String descript_four; //计划吸烟量 
	public String descript_press; //提示语 
	public String btn_type; //按钮类型 
	public boolean node; // 移除此按钮
}
