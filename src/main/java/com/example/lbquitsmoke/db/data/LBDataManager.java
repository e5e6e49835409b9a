/*
 * Builds requests for the app's server: each method copies its string arguments into a fresh
 * HashMap under the field names the server expects, always including encryption_key. All methods
 * but one hand that map and a relative path to MklHttpClient.httpPostData. They return its result
 * unchanged as a plain Object, so callers cast or parse it themselves. The exception is
 * getPositionInfo, which sends a GET through MklHttpClient.getUrl and parses the reply into a
 * PositionMsgS2C here. No fields are kept, so every call is independent of the others and none
 * relies on an earlier one.
 */
package com.example.lbquitsmoke.db.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.net.ServerCommand;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.net.msg.user.PositionMsgS2C;

import java.util.HashMap;
import java.util.Map;

public class LBDataManager {

    /**
     * Password login: the password goes out under "usrPassword", not the "userPassword" key that
     * RegistMember and PerfectUserInfo use. party_code and party_channel are sent as given.
     */
    public static Object loginMansger(String encryption_key, String mobile_phone_num, String type, String et_password_num, String party_code, String party_channel) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("reg_mobile", mobile_phone_num);
        msg.put("type", type);
        msg.put("usrPassword", et_password_num);
        msg.put("party_code", party_code);
        msg.put("party_channel", party_channel);
        msg.put("encryption_key", encryption_key);
        Object data = MklHttpClient.httpPostData("/user/login", msg);
        return data;
    }

    /**
     * The user id goes under the key "useId" and the nickname under "nickName", so the keys differ
     * from the parameter names; signature travels in the same request.
     */
    public static Object updateNickname(String encryption_key, String user_id, String signature, String nickname) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("useId", user_id);
        msg.put("signature",signature);
        msg.put("nickName",nickname);
        Object data = MklHttpClient.httpPostData("/user/userupdate", msg);
        return data;
    }

    /**
     * Posts to the same /user/login path as loginMansger with the same six fields plus
     * identifying_code, so the request differs from loginMansger's only in that extra field.
     */
    public static Object loginThirdMansger(String encryption_key, String mobile_phone_num, String type, String et_password_num, String party_code, String party_channel,String identifying_code) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("reg_mobile", mobile_phone_num);
        msg.put("type", type);
        msg.put("usrPassword", et_password_num);
        msg.put("party_code", party_code);
        msg.put("party_channel", party_channel);
        msg.put("encryption_key", encryption_key);
        msg.put("identifying_code",identifying_code);
        Object data = MklHttpClient.httpPostData("/user/login", msg);
        return data;
    }

    /**
     * Sends just the key and user_id; no profile values go into the body.
     */
    public static Object updateUserInfo(String encryption_key, String user_id) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        Object data = MklHttpClient.httpPostData("/user/upDate", msg);
        return data;
    }


    /**
     * Asks for the weekly smoking log of one user, with only the key and user_id in the body.
     */
    public static Object getWeekLogObject(String encryption_key, String user_id) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        Object object = MklHttpClient.httpPostData("/user/smokeweek", msg);
        return object;
    }

    /**
     * Nothing here checks that day_smoke_tarrage or quit_smoke_months hold numbers; both go out as
     * the strings the caller passes, under those exact keys.
     */
    public static Object updateSmokePlan(String encryption_key, String user_id, String type, String day_smoke_tarrage, String quit_smoke_months) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("type", type);
        msg.put("day_smoke_tarrage", day_smoke_tarrage);
        msg.put("quit_smoke_months", quit_smoke_months);
        Object object = MklHttpClient.httpPostData("/user/cgsmoke", msg);
        return object;
    }

    /**
     * The phone number goes under "reg_mobile", the same key the login and register calls use, and
     * type is passed through unchanged to /sms/send.
     */
    public static Object sendSmsLBData(String mobile_number, String type, String encryption_key) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("reg_mobile", mobile_number);
        msg.put("type", type);
        msg.put("encryption_key", encryption_key);
        Object object = MklHttpClient.httpPostData("/sms/send", msg);
        return object;
    }

    /**
     * The reply is printed to standard output before it is returned, as RegistMember,
     * PerfectUserInfo and UpdatePasswordMember also do.
     */
    public static Object IsRegistMember(String encryption_key, String reg_mobile) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("reg_mobile", reg_mobile);
        Object object = MklHttpClient.httpPostData("/user/isRegist", msg);
        System.out.println(object);
        return object;
    }
    /**
     * Builds one fifteen-field request. locationx and locationy go out under "locationX" and
     * "locationY". Every argument is put into the map even when null, since HashMap accepts null
     * values.
     */
    public static Object RegistMember(String encryption_key, String reg_mobile, String proving_code, String userPassword,
                                      String smoke_time, String smoke_day_num, String quit_smoke_months,
                                      String smoke_day_num_target, String smoke_flag, String party_code,
                                      String party_channel, String locationx, String locationy, String unionid,String ageZone) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("reg_mobile", reg_mobile);
        msg.put("proving_code", proving_code);
        msg.put("userPassword", userPassword);
        msg.put("smoke_time", smoke_time);
        msg.put("smoke_day_num", smoke_day_num);
        msg.put("quit_smoke_months", quit_smoke_months);
        msg.put("smoke_day_num_target", smoke_day_num_target);
        msg.put("smoke_flag", smoke_flag);
        msg.put("party_code", party_code);
        msg.put("party_channel", party_channel);
        msg.put("locationX", locationx);
        msg.put("locationY", locationy);
        msg.put("unionid", unionid);
        msg.put("ageZone",ageZone);
        Object response = MklHttpClient.httpPostData("/user/regist", msg);
        System.out.println(response);
        return response;
    }

    /**
     * Builds the same map as RegistMember minus ageZone and posts it to /user/perfectUserInfo; a
     * key added to one method does not reach the other.
     */
    public static Object PerfectUserInfo(String encryption_key, String reg_mobile, String proving_code, String userPassword,
                                      String smoke_time, String smoke_day_num, String quit_smoke_months,
                                      String smoke_day_num_target, String smoke_flag, String party_code,
                                      String party_channel, String locationx, String locationy, String unionid) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("reg_mobile", reg_mobile);
        msg.put("proving_code", proving_code);
        msg.put("userPassword", userPassword);
        msg.put("smoke_time", smoke_time);
        msg.put("smoke_day_num", smoke_day_num);
        msg.put("quit_smoke_months", quit_smoke_months);
        msg.put("smoke_day_num_target", smoke_day_num_target);
        msg.put("smoke_flag", smoke_flag);
        msg.put("party_code", party_code);
        msg.put("party_channel", party_channel);
        msg.put("locationX", locationx);
        msg.put("locationY", locationy);
        msg.put("unionid", unionid);
        Object response = MklHttpClient.httpPostData("/user/perfectUserInfo", msg);
        System.out.println(response);
        return response;
    }

    /**
     * Changes the password from the phone number and identifying_code, with no old password in the
     * request; the new one goes under "newpwd".
     */
    public static Object UpdatePasswordMember(String encryption_key, String reg_mobile, String identifying_code, String newpwd) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("reg_mobile", reg_mobile);
        msg.put("identifying_code", identifying_code);
        msg.put("newpwd", newpwd);
        Object response = MklHttpClient.httpPostData("/user/updatePwd", msg);
        System.out.println(response);
        return response;
    }

    /**
     * signInEveryDay, suppressSmoke and smokeMy all post to /user/item and differ by the query
     * value 1, 2 or 3 written into the path. The caller's type goes into the body as well,
     * separate from that query value.
     */
    public static Object signInEveryDay(String encryption_key, String user_id,String type) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("type",type);
        Object object = MklHttpClient.httpPostData("/user/item?type=1", msg);
        return object;
    }

    /**
     * Reads the user's grade; only the key and user_id are sent.
     */
    public static Object getUserGrade(String encryption_key, String user_id) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        Object object = MklHttpClient.httpPostData("/user/findUserGrade", msg);
        return object;
    }

    /**
     * Sends the same six fields as suppressSmoke, to /user/item?type=3 instead of type=2; that
     * query value is the only difference between the two requests.
     */
    public static Object smokeMy(String encryption_key, String user_id,String type,String count,String app_version_code,String app_type) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("type",type);
        msg.put("count",count);
        msg.put("app_version_code",app_version_code);
        msg.put("app_type",app_type);
        Object object = MklHttpClient.httpPostData("/user/item?type=3", msg);
        return object;
    }

    /**
     * Only the key and count are sent: unlike the user-specific calls here, no user_id goes into
     * the body.
     */
    public static Object clickPet(String encryption_key,String count) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("count",count);

        Object object = MklHttpClient.httpPostData("/user/clickPet", msg);
        return object;
    }

    /**
     * Same six fields as smokeMy, posted to /user/item?type=2.
     */
    public static Object suppressSmoke(String encryption_key, String user_id,String type,String count,String app_version_code,String app_type) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("type",type);
        msg.put("count",count);
        msg.put("app_version_code",app_version_code);
        msg.put("app_type",app_type);
        Object object = MklHttpClient.httpPostData("/user/item?type=2", msg);
        return object;
    }

    /**
     * Sends the smoking years and daily count under "smoke_year" and "day_smoke_num" together with
     * user_id. registAdviceNum sends the same two values under other keys.
     */
    public static Object registHealthResponse(String encryption_key, String user_id, String smoke_year, String day_smoke_num) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("smoke_year", smoke_year);
        msg.put("day_smoke_num", day_smoke_num);
        Object object = MklHttpClient.httpPostData("/user/calcScore", msg);
        return object;
    }


    /**
     * Takes the same two inputs as registHealthResponse but renames them to "yearNum" and "dayNum"
     * and sends no user_id.
     */
    public static Object registAdviceNum(String encryption_key, String smoke_year, String day_smoke_num) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("yearNum", smoke_year);
        msg.put("dayNum", day_smoke_num);
        Object object = MklHttpClient.httpPostData("/user/getAdviceNum", msg);
        return object;
    }

    /**
     * The path is spelled "/user/capctity" and goes out as written; both capacity values are sent
     * as strings without any conversion.
     */
    public static Object challengeCapacity(String encryption_key, String user_id, String time_capacity, String decibel_capacity) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("time_capacity", time_capacity);
        msg.put("decibel_capacity", decibel_capacity);
        Object object = MklHttpClient.httpPostData("/user/capctity", msg);
        return object;

    }

    /**
     * Sends the suppressed and smoked counts for one user as two separate strings.
     */
    public static Object fillDataNum(String encryption_key, String user_id, String suppress_count, String smoked_count) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("suppress_count", suppress_count);
        msg.put("smoked_count", smoked_count);
        // httpPostData puts the server address in front, so this passes the bare path
        // (ServerCommand.LB_FILL_DATA already holds the full address).
        Object object = MklHttpClient.httpPostData("/user/signForSupplement", msg);
        return object;
    }

    /**
     * The context serves only to look up the encryption key, which is appended to the query string
     * as is, with an empty second argument to getUrl. The reply's text is parsed by fastjson into
     * a PositionMsgS2C, then printed and returned. If getUrl returns null or parsing yields null,
     * the toString calls throw NullPointerException.
     */
    public static PositionMsgS2C getPositionInfo(Context context) {
        PositionMsgS2C positionResponse = JSON.parseObject(MklHttpClient.getUrl("/user/work?encryption_key=" + ToolUtils.getEncryptionKey(context), "").toString(), PositionMsgS2C.class);
        System.out.println(positionResponse.toString());
        return positionResponse;
    }

    /**
     * Pages through /user/info by curr_page, a string passed through as given; the first three
     * paged /user calls here share this key set.
     */
    public static Object getStoryInfo(String encryption_key, String user_id, String curr_page) {
        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("curr_page", curr_page);
        Object object = MklHttpClient.httpPostData("/user/info", msg);
        return object;
    }

    /**
     * Same key, user and curr_page fields as getStoryInfo, sent to
     * /user/getAllInspirationalStorys.
     */
    public static Object getStopStoryList(String encryption_key, String user_id, String curr_page) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("curr_page", curr_page);
        Object object = MklHttpClient.httpPostData("/user/getAllInspirationalStorys", msg);
        return object;
    }

    /**
     * Despite the get prefix, this posts to /user/updateInspirationalStory, sending the story id
     * and type unchanged.
     */
    public static Object getStopStoryZan(String encryption_key, String user_id, String id, String type) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("id", id);
        msg.put("type", type);
        Object object = MklHttpClient.httpPostData("/user/updateInspirationalStory", msg);
        return object;
    }

    /**
     * tels is one string sent exactly as the caller built it, alongside the page number.
     */
    public static Object getFriendPKList(String encryption_key, String user_id, String curr_page, String tels) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("curr_page", curr_page);
        msg.put("tels", tels);
        Object object = MklHttpClient.httpPostData("/user/friendpk", msg);
        return object;
    }

    /**
     * Coordinates go under "locationX" and "locationY", the same keys RegistMember uses, with
     * curr_page for paging.
     */
    public static Object getNearPKList(String encryption_key, String user_id, String locationX, String locationY, String curr_page) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("locationX", locationX);
        msg.put("locationY", locationY);
        msg.put("curr_page", curr_page);
        Object object = MklHttpClient.httpPostData("/user/nearfriendpk", msg);
        return object;
    }

    /**
     * Lists entries from /user/ridiculelist one page at a time.
     */
    public static Object getShitList(String encryption_key, String user_id, String curr_page) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("curr_page", curr_page);
        Object object = MklHttpClient.httpPostData("/user/ridiculelist", msg);
        return object;
    }

    /**
     * Posts a new entry with title and content. The reply's toString is printed, so a null reply
     * throws NullPointerException here rather than reaching the caller.
     */
    public static Object getPublishShit(String encryption_key, String user_id, String title, String content) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("title", title);
        msg.put("content", content);
        Object object = MklHttpClient.httpPostData("/user/ridicule", msg);
        System.out.println(object.toString());
        return object;
    }

    /**
     * Lists the replies to the entry named by ridicule_id, paged by curr_page.
     */
    public static Object getShitReplayList(String encryption_key, String user_id, String curr_page, String ridicule_id) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("curr_page", curr_page);
        msg.put("ridicule_id", ridicule_id);
        Object object = MklHttpClient.httpPostData("/user/replyRidiculeList", msg);
        return object;
    }

    /**
     * The reply text goes under "contents", plural, while getPublishShit uses "content" for the
     * entry itself.
     */
    public static Object replayPublishShit(String encryption_key, String user_id, String ridicule_id, String contents) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("ridicule_id", ridicule_id);
        msg.put("contents", contents);
        Object object = MklHttpClient.httpPostData("/user/replyRidicule", msg);
        return object;
    }

    /**
     * Paged like the /user lists but under the /userCenter path.
     */
    public static Object getMessageList(String encryption_key, String user_id, String curr_page) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("curr_page", curr_page);
        Object object = MklHttpClient.httpPostData("/userCenter/message", msg);
        return object;
    }

    /**
     * Lists past quit plans a page at a time; getHistoryPlanDetail then takes a quit_smoke_plan_id
     * for one plan.
     */
    public static Object getHistoryPlanList(String encryption_key, String user_id, String curr_page) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("curr_page", curr_page);
        Object object = MklHttpClient.httpPostData("/user/findQuitSmokePlanHistory", msg);
        return object;
    }

    /**
     * Fetches one plan's detail by quit_smoke_plan_id for the given user.
     */
    public static Object getHistoryPlanDetail(String encryption_key, String user_id, String quit_smoke_plan_id) {
        Map<String, String> msg = new HashMap<String, String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("quit_smoke_plan_id", quit_smoke_plan_id);
        Object object = MklHttpClient.httpPostData("/user/getDetailQuitSmokePlanHistory", msg);
        return object;
    }

    /**
     * friend_flag goes out under "friendOperationFlag", so one path serves every friend action and
     * the flag picks which one.
     */
    public static Object getOperationFriend(String encryption_key, String user_id, String other_user_id,String friend_flag){
        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id",user_id);
        msg.put("other_user_id", other_user_id);
        msg.put("friendOperationFlag",friend_flag);
        Object object = MklHttpClient.httpPostData("/friend/friendOperation",msg);
        return object;
    }

    /**
     * list_flag is passed through to /friend/listOrBacklist; getOneFriendInfo posts to the same
     * path with other_user_id added.
     */
    public static Object getListOrBack(String encryption_key, String user_id,String list_flag) {
        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id",user_id);
        msg.put("list_flag", list_flag);
        Object object = MklHttpClient.httpPostData("/friend/listOrBacklist",msg);
        return object;
    }

    /**
     * Same path and fields as getListOrBack plus other_user_id, so the two requests differ only in
     * that key.
     */
    public static Object getOneFriendInfo(String encryption_key, String user_id,String other_user_id,String list_flag) {

        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id",user_id);
        msg.put("other_user_id", other_user_id);
        msg.put("list_flag", list_flag);
        Object object = MklHttpClient.httpPostData("/friend/listOrBacklist",msg);
        return object;
    }

    /**
     * Posts a log entry to /friend/logOperateEasemob, with channel and log_content sent as given.
     */
    public static Object getHXLoginFialedLog(String encryption_key, String user_id,String channel,String log_content) {

        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("channel", channel);
        msg.put("log_content",log_content);
        Object object = MklHttpClient.httpPostData("/friend/logOperateEasemob",msg);
        return object;
    }

    /**
     * pull_backlist_flag is passed through unchanged to the single path
     * /friend/pullInRemovingBacklist.
     */
    public static Object pullRemovingBacklist(String encryption_key, String user_id,String other_user_id,String pull_backlist_flag) {

        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        msg.put("other_user_id", other_user_id);
        msg.put("pull_backlist_flag",pull_backlist_flag);
        Object object = MklHttpClient.httpPostData("/friend/pullInRemovingBacklist",msg);
        return object;
    }

    /**
     * Paging here uses "pagesize" and "page", not the "curr_page" key of the /user list calls.
     */
    public static Object articleQueryList(String encryption_key, String type, String pagesize, String page) {

        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("type",type);
        msg.put("pagesize", pagesize);
        msg.put("page",page);
        Object response = MklHttpClient.httpPostData("/article/queryList",msg);
        return response;
    }

    /**
     * The path ends with a slash, "/userCenter/myTopic/", and the user id goes under the
     * camel-case key "userId".
     */
    public static Object mineTopic(String encryption_key, String type, String pagesize, String page,String userId) {

        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("type",type);
        msg.put("pagesize", pagesize);
        msg.put("page",page);
        msg.put("userId",userId);
        Object response = MklHttpClient.httpPostData("/userCenter/myTopic/",msg);
        return response;
    }

    /**
     * Posts to the same /article/queryList path as articleQueryList but sends no type key at all.
     */
    public static Object feedBackList(String encryption_key, String pagesize, String page) {

        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("pagesize", pagesize);
        msg.put("page",page);
        Object response = MklHttpClient.httpPostData("/article/queryList",msg);
        return response;
    }

    /**
     * titleImgUrl is sent as a plain string; no image data is uploaded by this call, and the
     * author goes under "createUserId".
     */
    public static Object publishArticle(String encryption_key, String titleImgUrl, String title, String type, String content,String createUserId) {

        Map<String, String> msg = new HashMap<>();
        msg.put("encryption_key", encryption_key);
        msg.put("titleImgUrl", titleImgUrl);
        msg.put("title", title);
        msg.put("type", type);
        msg.put("content", content);
        msg.put("createUserId",createUserId);
        Object data = MklHttpClient.httpPostData("/common/publish", msg);
        return data;
    }

    /**
     * This method and the next two send only the key and user_id; they differ just by path.
     */
    public static Object getQuitMethod(String encryption_key,String user_id){
        Map<String, String> msg = new HashMap<String,String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        Object object = MklHttpClient.httpPostData("/user/getQuitMethod",msg);
        return object;
    }

    /**
     * The path is spelled "/user/getAdviceDailog" and goes out as written.
     */
    public static Object getAdviceDailog(String encryption_key,String user_id){
        Map<String, String> msg = new HashMap<String,String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        Object object = MklHttpClient.httpPostData("/user/getAdviceDailog",msg);
        return object;
    }

    public static Object getQuitSmokeTargetAdvice(String encryption_key,String user_id){
        Map<String, String> msg = new HashMap<String,String>();
        msg.put("encryption_key", encryption_key);
        msg.put("user_id", user_id);
        Object object = MklHttpClient.httpPostData("/user/getQuitSmokeTargetAdvice",msg);
        return object;
    }
}
