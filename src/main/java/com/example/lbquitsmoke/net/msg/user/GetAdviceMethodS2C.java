/*
 * Server reply with the recommended-method text, a button title and the text below it.
 */
package com.example.lbquitsmoke.net.msg.user;

public class GetAdviceMethodS2C {
	public int msg; //接口返回code 
	public String msginfo; //消息内容 
	public String recc_method_desc; //推荐戒烟方法说明
	public String method_btn; //"推荐戒烟方法"按钮标题
	public String descript_press; //"推荐戒烟方法"按钮下方文字说明 
}
