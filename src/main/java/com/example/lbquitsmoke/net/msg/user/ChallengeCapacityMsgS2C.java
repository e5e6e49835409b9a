/*
 * Result of a lung-capacity challenge: code, message, score, capacity and explanation text.
 */
package com.example.lbquitsmoke.net.msg.user;

public class ChallengeCapacityMsgS2C {
	public int msg; //接口返回code
	public String msginfo; //消息内容
	public String vital_score; //肺活量得分
	public String vital_capacity; //肺活量
	public String discription; //结果说明
}
