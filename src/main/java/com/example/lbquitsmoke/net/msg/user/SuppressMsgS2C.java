package com.example.lbquitsmoke.net.msg.user;

/**
 * Same shape as SmokeMsgS2C; descript_three is the only int among the descript fields.
 */
public class SuppressMsgS2C {
	public int msg; //接口返回code 
	public String msginfo; //接口返回内容 
	public String descript_one; //第一行描述 
	public String descript_two; //第二行描述 
	public int descript_three; //今日吸烟量 
	public String descript_four; //计划吸烟量 
	public String descript_press; //提示语
	public String btn_type; //按钮类型 
	public boolean node; // 移除此按钮 
}
