/*
 * Collects the request paths and page addresses the app uses to talk to its server. Constants
 * without a host, such as "/user/login", are relative: MklHttpClient's postData, httpPostData and
 * getUrl put serverURL in front of them, and postData also hands the same string to the parser.
 * The second group builds the host in up front, or points at pages bundled with the app. Some
 * entries end in "?", "=" or "/" so that a caller can append parameters or an id directly.
 */
package com.example.lbquitsmoke.net;

import com.example.lbquitsmoke.net.http.MklHttpClient;

/**
 * http请求api
 */

public class ServerCommand {

	/******************************************* 客户端数据接口 *********************************************/
	public static final String LB_ALLINSPIRATIONAL_STORYS = "/user/getAllInspirationalStorys";// 接口：获取所有的动力故事
	public static final String LB_UPDATE_PASSWORD = "/user/updatePwd";// 接口：修改用户密码
	public static final String LB_UPDATE_USERINFO = "/user/upDate";// 接口：上传头像
	public static final String LB_REGIST = "/user/regist";// 接口：注册
	public static final String LB_SEND_SMS = "/sms/send";// 接口：发送短信验证码
	public static final String LB_ISREGIST = "/user/isRegist";// 接口：判断是否是注册用户
	public static final String LB_LOGIN = "/user/login";// 接口：登录
	public static final String LB_USERGRADE_UPDATE = "/user/findUserGrade";// 接口：每次打开app更新用户等级信息
	public static final String LB_QUITSMOKE_TARGET_ADVICE = "/user/getQuitSmokeTargetAdvice";// 接口：建议戒烟数量
	public static final String LB_GETQUIT_METHOD = "/user/getQuitMethod";// 接口：推荐戒烟方法
	public static final String LB_GETADVICE_DIALOG = "/user/getAdviceDailog";// 接口：从报告页进入测试时，如果有建议，直接弹窗
	public static final String LB_CLICK_PET = "/user/clickPet";// 接口：戳一戳接口
	/**
	 * LB_SIGNIN, LB_SMOKE and LB_SUPPRESS share one path and differ only in the type value 1, 2 or
	 * 3. Because the query is part of the constant, postData sends it in the URL while the JSON
	 * goes in the body. A smoke record therefore goes to serverURL + "/user/item?type=2".
	 */
	public static final String LB_SIGNIN = "/user/item?type=1";// 接口：签到
	public static final String LB_SMOKE = "/user/item?type=2";// 接口：抽烟
	public static final String LB_SUPPRESS = "/user/item?type=3";// 接口：压力
	public static final String LB_WEEK_LOG = "/user/smokeweek";// 接口：一周抽烟压力统计
	public static final String LB_UPDATE_PLAN = "/user/cgsmoke";// 接口：修改计划
	public static final String LB_STORY_INFO = "/user/info";// 接口：获取某个Story
	public static final String LB_STORY_ZAN = "/user/updateInspirationalStory";// 接口：故事点赞
	public static final String LB_PERFECTUSER_INFO = "/user/perfectUserInfo";// 接口：完善用户信息
	public static final String LB_POSITION_INFO = "/user/work";// 接口：用户工作信息
	public static final String LB_TEST_ADVICE = "/user/getAdviceNum";// 接口：戒烟测试之后获取建议戒烟数量
	public static final String LB_USER_UPDATE = "/user/userupdate";// 接口：根据用户ID和要修改的用户信息
	public static final String LB_SHIT = "/user/ridicule";// 嘲一下
	public static final String LB_SHIT_LIST = "/user/ridiculelist";// 嘲一下的列表
	public static final String LB_SHITREPLAY = "/user/replyRidicule";// 嘲一下的回复
	public static final String LB_SHITREPLAY_LIST = "/user/replyRidiculeList";// 嘲一下的回复列表
	public static final String LB_UPDATE_IMAGE_URL = "/image/updatePhotoImageUrl";// 更新头像地址
	public static final String LB_GET_TOKEN = "/image/getQiniuToken";// 获取七牛token
	/**
	 * The trailing slash lets a caller append an id as a path segment; adding another "/" would
	 * produce "//".
	 */
	public static final String LB_MINE_TOPIC = "/userCenter/myTopic/";// 获取我的发布
	public static final String LB_USERCENTER_MESSAGE = "/userCenter/message";// 获取消息列表
	public static final String LB_HISTORY_PLAN_LIST = "/user/findQuitSmokePlanHistory";// 获取戒烟历程
	public static final String LB_HISTORY_PLAN_DETAIL = "/user/getDetailQuitSmokePlanHistory";// 获取戒烟历程详情
	public static final String LB_CAPCITITY = "/user/capctity";// 返回用户在首页需要的信息 

	/**
	 * These friend and pk entries are relative like the ones above, so they follow any later
	 * setServerURL call.
	 */
	public static final String LB_PULL_REMOVING_BACKLIST = "/friend/pullInRemovingBacklist";
	public static final String LB_FRIEND_PK = "/user/friendpk";
	public static final String LB_NEAR_PK = "/user/nearfriendpk";
	public static final String LB_FRIEND_OPERATION = "/friend/friendOperation";
	public static final String LB_GET_LISTORBACK = "/friend/listOrBacklist";
	public static final String LB_HXLOGIIN_FIAL_LOG = "/friend/logOperateEasemob";
	public static final String LB_CALCSCORE = "/user/calcScore";
	/*******************************************  h5文件地址 ********************************************/
	public static final String LB_FIRST_ANNIMTION = MklHttpClient.serverURL+ "/user/wavePattenHight?";// 第一个页面
	/**
	 * Every serverURL-based address here is computed once, when ServerCommand is initialized. A
	 * later MklHttpClient.setServerURL changes the relative request paths but leaves these strings
	 * on the host that was current then.
	 */
	public static final String LB_MEMBER_TREE = MklHttpClient.serverURL + "/userCenter/index";//　会员树
	/**
	 * The address ends with "?", so the caller appends "name=value" pairs directly: LB_PKSHARE +
	 * "a=1" gives serverURL + "/user/sharePK?a=1". Adding a second "?" would give "??".
	 */
	public static final String LB_PKSHARE = MklHttpClient.serverURL + "/user/sharePK?";// PK结果分享 
	public static final String LB_CHALLENGE = "file:///android_asset/rocket.html";// 跳转URL：每日挑战
	public static final String LB_OPERATION_APP = MklHttpClient.serverURL + "/userCenter/getIndexOperation";// 跳转URL：首页的运营位信息
	public static final String LB_OPERATION_CERATION = MklHttpClient.serverURL + "/userCenter/getVitalOperation";// 跳转URL：体力渠道的运营位信息
	public static final String LB_STORY_DETAIL = MklHttpClient.serverURL+ "/user/getInspirationalStoryById";// 故事详情页
	public static final String LB_STORY_SHARE = MklHttpClient.serverURL + "/user/share_inspirationalStory";// 热门故事详情页分享
	public static final String LB_SHARE_VITALCAPACITY = MklHttpClient.serverURL + "/user/shareVitalCapacity?";// 分享体力值
	public static final String LB_SHARE_GRADE = MklHttpClient.serverURL + "/user/shareGrade?";// 分享等级  
	public static final String LB_SHARE_FIRST_PAGE= MklHttpClient.serverURL + "/user/shareIndex?";// 分享首页  
	/**
	 * These addresses have no trailing "?", so a caller adding parameters must supply the "?"
	 * itself.
	 */
	public static final String LB_REPORT_DETAIL = MklHttpClient.serverURL  + "/user/toAppIndex";// 报告详情页
	public static final String LB_FILL_DATA = MklHttpClient.serverURL  + "/user/signForSupplement";// 补充数据  
	public static final String LB_OTHERUER_DETAIL = MklHttpClient.serverURL  + "/user/toOtherUserAppIndex";// 他人首页访问接口
	public static final String LB_DISEASE = MklHttpClient.serverURL + "/user/toDiseaseAnalysis?";// 疾病分析程度  
	public static final String LB_SMOKE_RECODE = MklHttpClient.serverURL + "/user/smokeRecordOfWeek";// 周实时记录
	/**
	 * The address ends with "userId=", so only the id value is appended: LB_TEASTE_LIST + "42"
	 * ends in "/ridiculeTopic/toForum?userId=42".
	 */
	public static final String LB_TEASTE_LIST = MklHttpClient.serverURL + "/ridiculeTopic/toForum?userId=";// 首页嘲讽列表
	public static final String LB_ARTICLE_DETAIL = MklHttpClient.serverURL + "/article/queryById?";//知识详情
	/**
	 * Unlike their neighbours in this section, LB_PUBLISH_ARTICLE, LB_ARTICLE_LIST and
	 * LB_FEEDBACK_LIST carry no serverURL. They stay relative and need a request method or caller
	 * to add the host.
	 */
	public static final String LB_PUBLISH_ARTICLE = "/common/publish";//去发表文章
	public static final String LB_ARTICLE_LIST = "/article/queryList";//知识列表
	public static final String LB_ABOUT_LANBAI = "file:///android_asset/about.html";// 关于页面地址
	/**
	 * The address ends with "operation_type=", so the caller appends just the type value.
	 */
	public static final String LB_SETTING_OPERATION = MklHttpClient.serverURL + "/userCenter/operationGuide?operation_type=";// 使用说明页
	public static final String LB_FEEDBACK_LIST = "/feedback/queryList";// 意见反馈列表
	public static final String LB_FEEDBACK_DETAIL = MklHttpClient.serverURL + "/feedback/queryById?";// 意见反馈子列表
	public static final String LB_USERCENTER_SCROE = MklHttpClient.serverURL + "/userCenter/score?";// 用户中心的等级description
	public static final String LB_SMOKE_RECODE_NEW = MklHttpClient.serverURL + "/user/quitSmokeTarget";// 戒烟计划模式
	public static final String LB_QUITSMOKE_MORE_DETAIL = MklHttpClient.serverURL + "/user/quitSmokeMethodDesc";// 新增模式　详情
	public static final String LB_QUITSMOKE_TOOL = MklHttpClient.serverURL + "/user/quitSmokeTool";// 新增模式　工具

}
