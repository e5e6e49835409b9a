package com.example.lbquitsmoke.net.msg.user;

/**
 * Most numeric values here are Strings and must be parsed; only suppression_smoke, sumQuitSmoke,
 * percent and feebackMeNotLooknum are ints, and they read 0 when unset.
 */
public class LoginMsgS2C {
	public int msg; //服务器返回消息代码 
	public String msginfo; //服务器返回消息内容 
	public String user_id; //用户编号 
	public String last_login_time; //最后一次登录时间 
	public String profession; //职业 
	public String nick_name; //用户昵称 
	public String sex; //性别，男M，女F 
	public String photo_img; //相册图片 
	public String lung_capacity; //肺活量 
	public String quit_smoke_score; //戒烟分数 
	public String update_time; //修改时间 
	public String create_time; //创建时间 
	public String plan_end_time; //计划结束时间 
	public String smoke_num; //开始吸烟数 
	public String hope_smoke_day_num; //期望吸烟天数 
	public String smoke_plan_start_time; //吸烟开始时间 
	public String smoke_today_num; //今日吸烟量 
	public String reg_mobile; //手机号码 
	public String rate_of_lung_cancer; //肺癌占比 
	public String respiratory_disease; //呼吸疾病名称 
	public String respiratory_disease_desc; //呼吸疾病说明 
	public String coronary_heart_disease; //冠心病名称 
	public String coronary_heart_disease_desc; //冠心病说明 
	public String smoke_time; //距离首烟时刻时间 
	public String apoplexy_desc; //中风说明 
	public String mucousy; //痰 
	public String disgusting_retch; //恶心 
	public int suppression_smoke; //有可能忍不住吸烟 
	public String chest_tightness_weak; //胸闷乏力 
	public String vital_capacity; //预计第一秒用力呼气量占预计肺活量比例 
	public String birth_date; //用户出生年月日 
	public String smoke_type; //吸烟种类 
	public String reduce_smoke_count; //不吸烟天数 
	public int sumQuitSmoke; //累计戒烟次数
	public String signature; //签名
	public String vital_capacity_desc; //预计肺活量说明综述 
	public String health_index; //健康指数 
	public String health_index_max; //健康指数最大值 
	public String grade; //用户级别 
	public String grade_num; //用户级别对应分数 
	public String index_desc; //综述 
	public String vital_capacity_max; //第一秒用力呼气量(FEV1)占用力肺活量(FVC)最小值 
	/**
	 * percent is an int, so a missing value cannot be told apart from 0.
	 */
	public int percent; //健康指数和超过用户百分比 
	/**
	 * Note the lowercase n in Looknum; MineCommunityListS2C spells its unread count
	 * feebackMeNotLookNum.
	 */
	public int feebackMeNotLooknum;//反馈我的未查看数量
}
