/*
 * Persists the user's profile, health figures, plan dates, counters and UI flags as key/value
 * pairs in one private SharedPreferences file named "mkl", and reads them back. Two bulk writers
 * copy a whole login or registration reply into the file. The many small save/get pairs then read
 * or overwrite single keys, so a key set by one pair is often also set by the bulk writers or by
 * another pair, and whichever commits last wins. Every write ends with a synchronous commit. Many
 * getters also copy the value they read into a public static field, which holds whatever was last
 * read.
 */
package com.example.lbquitsmoke.db.save.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.lbquitsmoke.net.msg.user.LoginMsgS2C;
import com.example.lbquitsmoke.net.msg.user.RegistMsgS2C;

/**
 * All members are static and there is no instance state. Each method takes a Context only to open
 * the "mkl" preferences, so any Context of the app reaches the same file. A key must always be
 * written and read with the same type: reading an int key through getString, or the reverse, makes
 * SharedPreferences throw ClassCastException. Keep the put and get types below in step when adding
 * or changing a key.
 */
public class SaveUserInfo {
    //保存用户信息到sharedprdfence
    public static void saveUserInfo(Context pContext, LoginMsgS2C userInfoMsg)
    {
        // Copies every field of a login reply into the file through one editor, so all keys change
        // together on the single commit at the end. Keys not listed here, such as loginBoo or the
        // guide flags, keep their old values.
        SharedPreferences preferences = pContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Keys here match the reply's field names except where noted below. The single-value
        // getters further down read these same keys; for example, getUserId reads "user_id".
        editor.putString("user_id", userInfoMsg.user_id);
        editor.putString("reg_mobile", userInfoMsg.reg_mobile);
        editor.putString("nick_name", userInfoMsg.nick_name);
        editor.putString("sex", userInfoMsg.sex);
        editor.putString("birth_date", userInfoMsg.birth_date);
        editor.putString("profession", userInfoMsg.profession);
        editor.putString("smoke_time", userInfoMsg.smoke_time);
        // The reply field smoke_today_num is stored under "smoke_day_num". That is the key read by
        // getSmokeDayNum and getSmokeTodayNum and written by saveSmokeTodayNum.
        editor.putString("smoke_day_num", userInfoMsg.smoke_today_num);
        editor.putString("hope_smoke_day_num", userInfoMsg.hope_smoke_day_num);
        editor.putString("grade", userInfoMsg.grade);
        editor.putString("create_time", userInfoMsg.create_time);
        editor.putString("last_login_time", userInfoMsg.last_login_time);
        editor.putString("photo_img", userInfoMsg.photo_img);
        editor.putString("update_time", userInfoMsg.update_time);
        // percent is stored as an int, so it must be read with getInt, as getPercent does. The
        // other int keys in this block are "suppressNum", "feebackMeNotLooknum" and
        // "sumQuitSmoke".
        editor.putInt("percent", userInfoMsg.percent);
        editor.putString("vital_capacity", userInfoMsg.vital_capacity);
        editor.putString("lung_capacity", userInfoMsg.lung_capacity);
        editor.putString("vital_capacity_desc", userInfoMsg.vital_capacity_desc);
        editor.putString("respiratory_disease_desc", userInfoMsg.respiratory_disease_desc);
        editor.putString("coronary_heart_disease_desc", userInfoMsg.coronary_heart_disease_desc);
        editor.putString("index_desc", userInfoMsg.index_desc);
        editor.putString("vital_capacity_max", userInfoMsg.vital_capacity_max);
        editor.putString("health_index", userInfoMsg.health_index);
        editor.putString("health_index_max", userInfoMsg.health_index_max);
        editor.putString("respiratory_disease", userInfoMsg.respiratory_disease);
        editor.putString("mucousy", userInfoMsg.mucousy);
        editor.putString("chest_tightness_weak", userInfoMsg.chest_tightness_weak);
        editor.putString("disgusting_retch", userInfoMsg.disgusting_retch);
        editor.putString("coronary_heart_disease", userInfoMsg.coronary_heart_disease);
        editor.putString("rate_of_lung_cancer", userInfoMsg.rate_of_lung_cancer);
        editor.putString("quit_smoke_score", userInfoMsg.quit_smoke_score);
        editor.putString("reduce_smoke_count", userInfoMsg.reduce_smoke_count);
        editor.putString("smoke_type", userInfoMsg.smoke_type);
        editor.putString("smoke_plan_start_time", userInfoMsg.smoke_plan_start_time);
        editor.putString("plan_end_time", userInfoMsg.plan_end_time);
        // suppression_smoke goes under "suppressNum", the same key that saveSuppressNum and
        // saveSuppressionSmoke write, so a login save overwrites any locally kept count with the
        // reply's value.
        editor.putInt("suppressNum", userInfoMsg.suppression_smoke);
        // smoke_num is stored under "my_num", the key used by saveMyNum and getMyNum.
        editor.putString("my_num", userInfoMsg.smoke_num);
        editor.putInt("feebackMeNotLooknum", userInfoMsg.feebackMeNotLooknum);
        editor.putString("grade_num", userInfoMsg.grade_num);
        editor.putString("signature", userInfoMsg.signature);
        editor.putInt("sumQuitSmoke", userInfoMsg.sumQuitSmoke);
        editor.putString("apoplexy_desc", userInfoMsg.apoplexy_desc);
        // commit writes to disk synchronously on the calling thread and returns a success flag,
        // which is ignored here, so the caller never learns of a failed write.
        editor.commit();
    }
    //注册完保存用户信息到sharedprdfence
    public static void saveUserRegistInfo(Context pContext, RegistMsgS2C userInfoMsg)
    {
        // Mirrors saveUserInfo key for key and type for type, taking the same fields from a
        // registration reply. If a key is added to one of the two writers and not the other, a
        // registered user and a logged-in user end up with different stored keys.
        SharedPreferences preferences = pContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id", userInfoMsg.user_id);
        editor.putString("reg_mobile", userInfoMsg.reg_mobile);
        editor.putString("nick_name", userInfoMsg.nick_name);
        editor.putString("sex", userInfoMsg.sex);
        editor.putString("birth_date", userInfoMsg.birth_date);
        editor.putString("profession", userInfoMsg.profession);
        editor.putString("smoke_time", userInfoMsg.smoke_time);
        editor.putString("smoke_day_num", userInfoMsg.smoke_today_num);
        editor.putString("hope_smoke_day_num", userInfoMsg.hope_smoke_day_num);
        editor.putString("grade", userInfoMsg.grade);
        editor.putString("create_time", userInfoMsg.create_time);
        editor.putString("last_login_time", userInfoMsg.last_login_time);
        editor.putString("photo_img", userInfoMsg.photo_img);
        editor.putString("update_time", userInfoMsg.update_time);
        editor.putInt("percent", userInfoMsg.percent);
        editor.putString("vital_capacity", userInfoMsg.vital_capacity);
        editor.putString("lung_capacity", userInfoMsg.lung_capacity);
        editor.putString("vital_capacity_desc", userInfoMsg.vital_capacity_desc);
        editor.putString("respiratory_disease_desc", userInfoMsg.respiratory_disease_desc);
        editor.putString("coronary_heart_disease_desc", userInfoMsg.coronary_heart_disease_desc);
        editor.putString("index_desc", userInfoMsg.index_desc);
        editor.putString("vital_capacity_max", userInfoMsg.vital_capacity_max);
        editor.putString("health_index", userInfoMsg.health_index);
        editor.putString("health_index_max", userInfoMsg.health_index_max);
        editor.putString("respiratory_disease", userInfoMsg.respiratory_disease);
        editor.putString("mucousy", userInfoMsg.mucousy);
        editor.putString("chest_tightness_weak", userInfoMsg.chest_tightness_weak);
        editor.putString("disgusting_retch", userInfoMsg.disgusting_retch);
        editor.putString("coronary_heart_disease", userInfoMsg.coronary_heart_disease);
        editor.putString("rate_of_lung_cancer", userInfoMsg.rate_of_lung_cancer);
        editor.putString("quit_smoke_score", userInfoMsg.quit_smoke_score);
        editor.putString("reduce_smoke_count", userInfoMsg.reduce_smoke_count);
        editor.putString("smoke_type", userInfoMsg.smoke_type);
        editor.putString("smoke_plan_start_time", userInfoMsg.smoke_plan_start_time);
        editor.putString("plan_end_time", userInfoMsg.plan_end_time);
        editor.putInt("suppressNum", userInfoMsg.suppression_smoke);
        editor.putString("my_num", userInfoMsg.smoke_num);
        editor.putInt("feebackMeNotLooknum", userInfoMsg.feebackMeNotLooknum);
        editor.putString("grade_num", userInfoMsg.grade_num);
        editor.putString("signature", userInfoMsg.signature);
        editor.putInt("sumQuitSmoke", userInfoMsg.sumQuitSmoke);
        editor.putString("apoplexy_desc", userInfoMsg.apoplexy_desc);
        editor.commit();
    }
    //保存上次编辑用户的数据时间
    public static String updateUserDate;
    /**
     * Stores the date text as given, with no parsing or format check; getUpdateUserDate returns
     * the same text.
     */
    public static void saveUpdateUserDate(Context context,String date){
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("updateUserDate", date);
        editor.commit();
    }
    /**
     * Returns an empty string when nothing has been saved yet, so a caller comparing dates must
     * handle that case as "never edited".
     */
    public static String getUpdateUserDate(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        updateUserDate = preferences.getString("updateUserDate", "");
        return updateUserDate;
    }
    //保存小宠物点击的次数
    public static String clickPetCountNum;
    /**
     * The count is kept as a String, so any arithmetic happens in the caller, which must parse it
     * and handle the empty default.
     */
    public static void clickPetCount(Context context,String pcountStr)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("clickPetCountNum", pcountStr);
        editor.commit();
    }
    /**
     * Returns an empty string before the first save, and Integer.parseInt on that result would
     * throw NumberFormatException.
     */
    public static String getClickPetCount(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        clickPetCountNum = preferences.getString("clickPetCountNum", "");
        return clickPetCountNum;
    }
    //保存点击小宠物加锻炼数据的boo
    public static Boolean clickPetAddDataBoo;
    /**
     * petAddDataBoo is unboxed for putBoolean, so passing null throws NullPointerException before
     * anything is written.
     */
    public static void saveClickPetAddDataBoo(Context context,Boolean petAddDataBoo)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("clickPetAddDataBoo", petAddDataBoo);
        editor.commit();
    }
    /**
     * Defaults to true, unlike the login and guide flags, so before any save the caller sees this
     * flag as set.
     */
    public static Boolean getClickPetAddDataBo(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        clickPetAddDataBoo = preferences.getBoolean("clickPetAddDataBoo", true);
        return clickPetAddDataBoo;
    }
    //保存当前的日期时间
    public static String currentTime;
    /**
     * Saves the caller's text under "currentTime". This key is separate from "date_time" used by
     * saveDateTime, so the two never overwrite each other.
     */
    public static void saveCurrentTime(Context context,String currentStr)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currentTime", currentStr);
        editor.commit();
    }
    /**
     * Returns an empty string when no time has been saved.
     */
    public static String getCurrentTime(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        currentTime = preferences.getString("currentTime", "");
        return currentTime;
    }
    //保存当前的敲打键盘时间
    public static String CurrentSuppressTime;
    /**
     * Stored under "CurrentSuppressTime". Key names are case-sensitive, so this does not collide
     * with any lower-case key here.
     */
    public static void saveCurrentSuppressTime(Context context,String currentStr)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CurrentSuppressTime", currentStr);
        editor.commit();
    }
    /**
     * Returns an empty string before the first save, like the other String getters.
     */
    public static String getCurrentSuppressTime(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        CurrentSuppressTime = preferences.getString("CurrentSuppressTime", "");
        return CurrentSuppressTime;
    }
    //保存当前敲打键盘的次数
    public static String CurrentSuppressNumSum;
    /**
     * Keeps a running count as a String under its own key. It is independent of the int keys
     * "suppressNum" and "todaySuppressNumSum", so updating one leaves the others unchanged.
     */
    public static void saveCurrentSuppressNumSum(Context context,String currentStr)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CurrentSuppressNumSum", currentStr);
        editor.commit();
    }
    /**
     * Returns an empty string until a value is saved, so callers must parse the result before
     * adding to it.
     */
    public static String getCurrentSuppressNumSum(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        CurrentSuppressNumSum = preferences.getString("CurrentSuppressNumSum", "");
        return CurrentSuppressNumSum;
    }
    //保存当前抽烟次数
    public static String CurrentSmokeNumSum;
    /**
     * A String counter under "CurrentSmokeNumSum", separate from the int "todaySmokeNum" and the
     * String "smoke_day_num"; writing one never changes the others.
     */
    public static void saveCurrentSmokeNumSum(Context context,String currentStr)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CurrentSmokeNumSum", currentStr);
        editor.commit();
    }
    public static String getCurrentSmokeNumSum(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        CurrentSmokeNumSum = preferences.getString("CurrentSmokeNumSum", "");
        return CurrentSmokeNumSum;
    }
    //获取信息的percent
    public static int percent;
    /**
     * Reads the int written by saveUserInfo or saveUserRegistInfo. It returns 0 both when no reply
     * was saved and when the stored percent is 0, and the caller cannot tell these apart.
     */
    public static int getPercent(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        percent = preferences.getInt("percent", 0);
        return percent;
    }
    /**
     * Holds the last value read by getRegistTime.
     */
    public static String create_time;
    /**
     * Reads "create_time", which only the two bulk writers set, so it is empty until a login or
     * registration reply has been saved.
     */
    public static String getRegistTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        create_time = preferences.getString("create_time", "");
        return create_time;
    }
    //获取戒烟积分
    public static String quit_smoke_score;
    /**
     * Reads "quit_smoke_score" from the bulk writers. No single-key setter exists for it, so it
     * only changes on the next login or registration save.
     */
    public static String getSmokeScore(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        quit_smoke_score = preferences.getString("quit_smoke_score", "");
        return quit_smoke_score;
    }
    //获取痰情况
    public static String mucousy;
    /**
     * Reads "mucousy" as stored by the bulk writers and returns the text unchanged.
     */
    public static String getMucousy(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        mucousy = preferences.getString("mucousy", "");
        return mucousy;
    }

    //获取用户昵称
    public static String getNickName(Context context) {
        // Reads "nick_name", written both by the bulk writers and by saveNickName, whichever
        // committed last.
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        String name = preferences.getString("nick_name","");
        return name;
    }
    //设置用户昵称
    public static void saveNickName(Context mContext,String name)
    {
        // Overwrites only "nick_name"; a later saveUserInfo replaces it again with the reply's
        // value.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("nick_name", name);
        editor.commit();
    }
    //获取职业
    public static String getProfession(Context context) {
        // Reads "profession", which only the bulk writers set; it stays empty until one of them
        // has run.
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        String prof = preferences.getString("profession","");
        return prof;
    }

    //获取胸痛胸闷情况
    public static String chest_tightness_weak;
    public static String getTightNessWeek(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        chest_tightness_weak = preferences.getString("chest_tightness_weak", "");
        return chest_tightness_weak;
    }
    //获取恶心干呕情况
    public static String disgusting_retch;
    public static String getDisgustingRetch(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        disgusting_retch = preferences.getString("disgusting_retch", "");
        return disgusting_retch;
    }
    //获取呼吸系统疾病
    public static String respiratory_disease;
    /**
     * Reads "respiratory_disease". The separate "respiratory_disease_desc" key is read by
     * getRespiratoryDiseaseDesc; both come from the same reply.
     */
    public static String getRespiratoryDisease(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        respiratory_disease = preferences.getString("respiratory_disease", "");
        return respiratory_disease;
    }
    //获取心血管疾病
    public static String coronary_heart_disease;
    /**
     * Reads "coronary_heart_disease". Its description lives under the separate key
     * "coronary_heart_disease_desc", read by getCoronaryHeartDiseaseDesc.
     */
    public static String getCoronaryHeartDisease(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        coronary_heart_disease = preferences.getString("coronary_heart_disease", "");
        return coronary_heart_disease;
    }
    //获取肺癌可能性
    public static String rate_of_lung_cancer;
    /**
     * Returns the stored text as is; no conversion to a number is done here.
     */
    public static String getRateOfLungCancer(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        rate_of_lung_cancer = preferences.getString("rate_of_lung_cancer", "");
        return rate_of_lung_cancer;
    }
    //获取积分等级描述
    public static String grade;
    /**
     * Reads "grade", written by the bulk writers and by saveGrade.
     */
    public static String getGrade(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        grade = preferences.getString("grade","");
        return grade;
    }
    /**
     * The parameter is named name but is saved under "grade", replacing the value from the last
     * login or registration save.
     */
    public static void saveGrade(Context mContext,String name)
    {
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("grade", name);
        editor.commit();
    }
    public static String vital_capacity;
    /**
     * Reads "vital_capacity", the same key saveChallageNum writes and getChallageNum reads, so
     * getCapacity and getChallageNum always return the same value.
     */
    public static String getCapacity(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        vital_capacity = preferences.getString("vital_capacity","");
        return vital_capacity;
    }
    public static String lung_capacity;
    /**
     * Reads "lung_capacity", which saveLungChallageNum also writes.
     */
    public static String getLungCapacity(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        lung_capacity = preferences.getString("lung_capacity","");
        return lung_capacity;
    }
    public static String index_desc;
    public static String getIndexDesc(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        index_desc = preferences.getString("index_desc","");
        return index_desc;
    }
    public static String coronary_heart_disease_desc;
    public static String getCoronaryHeartDiseaseDesc(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        coronary_heart_disease_desc = preferences.getString("coronary_heart_disease_desc","");
        return coronary_heart_disease_desc;
    }
    public static String respiratory_disease_desc;
    public static String getRespiratoryDiseaseDesc(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        respiratory_disease_desc = preferences.getString("respiratory_disease_desc","");
        return respiratory_disease_desc;
    }
    public static String vital_capacity_desc;
    public static String getVitalCapacityDesc(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        vital_capacity_desc = preferences.getString("vital_capacity_desc","");
        return vital_capacity_desc;
    }
    public static String vital_capacity_max;
    /**
     * Reads "vital_capacity_max", which only the bulk writers set.
     */
    public static String getCapacityMax(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        vital_capacity_max = preferences.getString("vital_capacity_max","");
        return vital_capacity_max;
    }

    // 保存用户今日吸烟次数
    public static String todaySmokeNum;
    /**
     * Stores an int under "todaySmokeNum". Read it back only with getTodaySmokeNum, which uses
     * getInt; reading it with getString would throw.
     */
    public static void saveTodaySmokeNum(Context context, int num) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("todaySmokeNum", num);
        editor.commit();
    }

    // 保存用户今日欲吸烟次数
    public static void saveSmokeNum(Context context, String num) {
        // Writes "hope_smoke_day_num", the same key the bulk writers fill from the reply, so the
        // next login save replaces this value.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("hope_smoke_day_num", num);
        editor.commit();
    }

    // 获取用户今日欲吸烟次数
    public static String hope_smoke_day_num;
    /**
     * Reads whichever value saveSmokeNum or a bulk writer stored last.
     */
    public static String getSmokeNum(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        hope_smoke_day_num = preferences.getString("hope_smoke_day_num", "");
        return hope_smoke_day_num;
    }

    //获取健康指数
    public static String health_index;
    /**
     * Reads "health_index", written by setHealth or by the bulk writers.
     */
    public static String getHealth(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        health_index = preferences.getString("health_index","");
        return health_index;
    }
    //保存健康指数
    public static void setHealth(Context mContext,String health_index){
        // The parameter shadows the static field health_index, so the field is left unchanged and
        // only the stored key is updated.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =preferences.edit();
        editor.putString("health_index",health_index);
        editor.commit();
    }
    //获取健康指数总数
    public static String health_index_max;
    /**
     * Reads "health_index_max", which only the bulk writers set.
     */
    public static String getHealthMax(Context context){
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        health_index_max = preferences.getString("health_index_max","");
        return health_index_max;
    }

    //获取用户id
    public static String getUserId(Context context)
    {
        // Returns an empty string before any login or registration save. The separate "loginBoo"
        // flag is not changed by the bulk writers, so the two can disagree.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String user_id = preferences.getString("user_id", "");
        return user_id;
    }

    //保存时间
    public static void saveDateTime(Context context,String date_time)
    {
        // "date_time" is a key separate from "currentTime" and "updateUserDate". The text is
        // stored as given.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("date_time", date_time);
        editor.commit();
    }
    public static String getDateTime(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String date_time = preferences.getString("date_time", "");
        return date_time;
    }
    //保存敲打烟盒次数
    public static void saveSuppressNum(Context context,int number)
    {
        // Writes the int key "suppressNum", shared with saveSuppressionSmoke and the bulk writers;
        // the last writer wins.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("suppressNum", number);
        editor.commit();
    }
    //获取烟盒敲打次数
    public static int getSuppressNum(Context context)
    {
        // Uses the same key and default as getSuppressionSmoke, so the two getters always agree.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        int suppressNum = preferences.getInt("suppressNum", 0);
        return suppressNum;
    }
    //获取今天吸烟量
    public static int getTodaySmokeNum(Context context)
    {
        // Returns 0 when saveTodaySmokeNum has not run. Nothing here resets the count per day, so
        // that is left to the caller.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        int todaySmokeNum = preferences.getInt("todaySmokeNum", 0);
        return todaySmokeNum;
    }
    //保存今天敲打的次数
    public static void saveTodaySuppressNumSum(Context context,int number)
    {
        // Int key "todaySuppressNumSum", separate from the String "CurrentSuppressNumSum" and the
        // int "suppressNum".
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("todaySuppressNumSum", number);
        editor.commit();
    }
    //获取今天敲打的次数
    public static int getTodaySuppressNumSum(Context context)
    {
        // Returns 0 when nothing has been saved.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        int todaySuppressNumSum = preferences.getInt("todaySuppressNumSum", 0);
        return todaySuppressNumSum;
    }

    //保存个人数量
    public static void saveMyNum(Context context,String samokeNum)
    {
        // Writes "my_num", which the bulk writers fill from the reply's smoke_num, so this value
        // lasts only until the next login or registration save.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("my_num", samokeNum);
        editor.commit();
    }
    //获取个人数量
    public static String getMyNum(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String samokeNum = preferences.getString("my_num", "");
        return samokeNum;
    }
    //保存个人分数
    public static void saveMyNumScroe(Context context,String myNumScroe)
    {
        // "my_num_scroe" is a key of its own that no bulk writer sets, so it survives login saves.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("my_num_scroe", myNumScroe);
        editor.commit();
    }
    //获取个人分数
    public static String getMyNumScroe(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String myNumScroe = preferences.getString("my_num_scroe", "");
        return myNumScroe;
    }
    //保存战胜分数
    public static void saveChallageNum(Context context,String vitalCapacity)
    {
        // Writes "vital_capacity", the key also read by getCapacity and getChallageNum; the bulk
        // writers overwrite it too.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("vital_capacity", vitalCapacity);
        editor.commit();
    }
    //保存战胜肺分数
    public static void saveLungChallageNum(Context context,String lungCapacity)
    {
        // Writes "lung_capacity", which is read back through getLungCapacity rather than a getter
        // of its own name.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lung_capacity", lungCapacity);
        editor.commit();
    }
    //获取战胜分数
    public static String getChallageNum(Context context)
    {
        // Reads the same key as getCapacity and returns the same value.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String vitalCapacity = preferences.getString("vital_capacity", "");
        return vitalCapacity;
    }
    //保存是否登录
    public static void saveLoginBoo(Context context,boolean loginBoo)
    {
        // The bulk writers never touch "loginBoo", so it changes only through this method.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("loginBoo", loginBoo);
        editor.commit();
    }
    //获取是否登录
    public static boolean getLoginBoo(Context context)
    {
        // Defaults to false, so a fresh install reads as logged out.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        boolean loginBoo = preferences.getBoolean("loginBoo", false);
        return loginBoo;
    }
    //保存是否展示最初指引
    public static void saveGuidBoo(Context context,boolean guidBoo)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("guidBoo", guidBoo);
        editor.commit();
    }
    //获取是否展示最初指引
    public static boolean getGuidBoo(Context context)
    {
        // Returns false until saveGuidBoo has stored true.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        boolean guidBoo = preferences.getBoolean("guidBoo", false);
        return guidBoo;
    }
    //保存是否展示最初指引介绍
    public static void saveGuidIntroductionBoo(Context context,boolean guidIntroductionBoo)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("guidIntroductionBoo", guidIntroductionBoo);
        editor.commit();
    }
    //获取是否展示最初指引介绍
    public static boolean getGuidIntroductionBoo(Context context)
    {
        // Defaults to false and is independent of "guidBoo", so each flag must be saved on its
        // own.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        boolean guidIntroductionBoo = preferences.getBoolean("guidIntroductionBoo", false);
        return guidIntroductionBoo;
    }
    //是否展示dialog，没有数据，打开页面是否展示
    public static void saveShowDialogBoo(Context context,boolean showDialogBoo)
    {
        // Stored under "showDialogBoo", separate from "showQuitDialogBoo".
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("showDialogBoo", showDialogBoo);
        editor.commit();
    }
    public static boolean getShowDialogBoo(Context context)
    {
        // Defaults to true, so the dialog counts as wanted until false is saved.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        boolean showDialogBoo = preferences.getBoolean("showDialogBoo", true);
        return showDialogBoo;
    }
    //是否展示戒烟计划的，创建计划dialog
    public static void saveShowQuitDialogBoo(Context context,boolean showDialogBoo)
    {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("showQuitDialogBoo", showDialogBoo);
        editor.commit();
    }
    public static boolean getShowQuitDialogBoo(Context context)
    {
        // Also defaults to true. Its key is separate from "showDialogBoo", so turning one off does
        // not affect the other.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        boolean showDialogBoo = preferences.getBoolean("showQuitDialogBoo", true);
        return showDialogBoo;
    }

    // 保存用户默认头像
    public static void savePhotoImageCreate(Context mContext, String image_url) {
        // "photo_img_create" is separate from "photo_img". The bulk writers only set "photo_img",
        // so this value survives a login save.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("photo_img_create", image_url);
        editor.commit();
    }

    // 获取用户默认头像
    public static String getPhotoImageCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        String user_image = preferences.getString("photo_img_create","");
        return user_image;
    }

    // 获取用户头像
    public static String getPhotoImage(Context context) {
        // Reads "photo_img", written by savePhotoImage and by the bulk writers.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String photo_img = preferences.getString("photo_img", "");
        return photo_img;
    }
    // 保存用户头像
    public static void savePhotoImage(Context mContext, String img) {
        // Overwrites "photo_img"; the next login or registration save replaces it with the reply's
        // photo_img.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("photo_img", img);
        editor.commit();
    }

    // 保存计划类型
    public static void saveSmokeType(Context mContext, String smokeType) {
        // Writes "smoke_type". The bulk writers also fill this key, so a later login save replaces
        // it.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("smoke_type", smokeType);
        editor.commit();
    }

    // 获取计划类型
    public static String getSmokeType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String smoke_type = preferences.getString("smoke_type", "");
        return smoke_type;
    }

    // 保存计划开始日期
    public static void saveSmokePlanStartTime(Context mContext, String smokePlanStartTime) {
        // The start date is stored as text with no check, and getSmokePlanStartTime returns it
        // unchanged.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("smoke_plan_start_time", smokePlanStartTime);
        editor.commit();
    }

    // 获取计划开始日期
    public static String getSmokePlanStartTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        String smoke_plan_start_time = preferences.getString("smoke_plan_start_time", "");
        return smoke_plan_start_time;
    }

    // 计划结束日期
    public static void saveSmokeEndTime(Context mContext, String smokeEndTime) {
        // Writes "plan_end_time", the key the bulk writers take from the reply's plan_end_time.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("plan_end_time", smokeEndTime);
        editor.commit();
    }

    // 获取计划结束日期
    public static String getSmokeEndTimeCreate(Context context) {
        // Reads "plan_end_time" and returns an empty string if no plan end has been stored.
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        String smoke_end_time = preferences.getString("plan_end_time", "");
        return smoke_end_time;
    }

    // 是否更新小恶魔时间
    public static void saveUpdateTime(Context context, boolean updateTimeBoo) {
        // getUpdateTime defaults this flag to true, so it reads as set until false is saved.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("updateTimeBoo", updateTimeBoo);
        editor.commit();
    }

    // 是否更新小恶魔时间
    public static boolean getUpdateTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        boolean updateTimeBoo = preferences.getBoolean("updateTimeBoo", true);
        return updateTimeBoo;
    }

    // 保存等级数量
    public static void saveGradeNum(Context mContext, String grade_num) {
        // Writes "grade_num" as a String; the next bulk save replaces it.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("grade_num", grade_num);
        editor.commit();
    }

    // 获取等级数量
    public static String getGradeNum(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String grade_num = preferences.getString("grade_num", "");
        return grade_num;
    }

    // 保存签名
    public static void saveSignature(Context mContext, String signature) {
        // "signature" is shared with the bulk writers, so a later login save replaces this value.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("signature", signature);
        editor.commit();
    }

    // 获取签名
    public static String getSignature(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        String signature = preferences.getString("signature", "");
        return signature;
    }

    //保存未看反馈意见的数量
    public static void saveFeebackMeNotLooknum(Context context,int number)
    {
        // Int key "feebackMeNotLooknum", also filled by the bulk writers from the reply.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("feebackMeNotLooknum", number);
        editor.commit();
    }
    //获取未看反馈意见的数量
    public static int getFeebackMeNotLooknum(Context context)
    {
        // Returns 0 when no count is stored.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        int feebackMeNotLooknum = preferences.getInt("feebackMeNotLooknum", 0);
        return feebackMeNotLooknum;
    }

    // 获取用户今日吸烟次数
    public static String smoke_day_num;
    public static String getSmokeDayNum(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        smoke_day_num = preferences.getString("smoke_day_num", "");
        return smoke_day_num;
    }

    // 保存累计戒烟天数
    public static void saveSumQuitSmoke(Context mContext, int num) {
        // Int key "sumQuitSmoke", also set by the bulk writers; read it back only with getInt.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sumQuitSmoke", num);
        editor.commit();
    }

    // 获取累计戒烟天数
    public static int getSumQuitSmoke(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        int sumQuitSmoke = preferences.getInt("sumQuitSmoke", 0);
        return sumQuitSmoke;
    }

    // 保存敲烟盒次数
    public static void saveSuppressionSmoke(Context mContext, int num) {
        // Writes the same key, "suppressNum", as saveSuppressNum, so the two methods are
        // interchangeable.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("suppressNum", num);
        editor.commit();
    }

    // 获取敲烟盒次数
    public static int getSuppressionSmoke(Context context) {
        // Reads the same key with the same default as getSuppressNum, so both always return the
        // same value.
        SharedPreferences preferences = context.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        int suppressNum = preferences.getInt("suppressNum", 0);
        return suppressNum;
    }

    // 保存计今日吸烟次数
    public static void saveSmokeTodayNum(Context mContext, String smoke_day_num) {
        // Writes "smoke_day_num" as a String. The parameter shadows the static field
        // smoke_day_num, which stays unchanged.
        SharedPreferences preferences = mContext.getSharedPreferences("mkl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("smoke_day_num", smoke_day_num);
        editor.commit();
    }

    // 获取今日吸烟次数
    public static String getSmokeTodayNum(Context context) {
        // Same read as getSmokeDayNum, but it does not update the smoke_day_num field.
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        String smoke_day_num = preferences.getString("smoke_day_num", "");
        return smoke_day_num;
    }

    //获取中风描述
    public static String getApoplexyDesc(Context context){
        // Reads "apoplexy_desc", which only the bulk writers set, and returns an empty string
        // before any reply is saved.
        SharedPreferences preferences = context.getSharedPreferences("mkl",Context.MODE_PRIVATE);
        String apoplexy_desc = preferences.getString("apoplexy_desc","");
        return apoplexy_desc;
    }
}
