/*
 * Static accessors that keep values in the private SharedPreferences file "mkl", with one key per
 * setter and getter pair, so any component holding a Context can read what another component
 * wrote. Each setter opens the file, writes a single key and calls commit() before returning. Each
 * getter reads its key back and returns "" for string keys, or 0 for int keys, when nothing was
 * stored. As a result, an unset value and a stored empty string look the same to callers. The
 * class holds no state of its own; the preferences file is the only shared state.
 */
package com.example.lbquitsmoke.db.save.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method follows the same steps: fetch the "mkl" preferences, then read one key or write one
 * key. Setters and getters must use the same key spelling, because keys are case-sensitive.
 */
public class SaveRegistInfo {
	public static void setNlontitude(Context contect,String nlontitude){
		// getSharedPreferences returns the same cached instance for a given name within the
		// process, so a value committed here is visible at once to every getter below.
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		// Passing null as the value makes the editor remove the key, so getNlontitude then returns
		// "" again.
		editor.putString("nlontitude", nlontitude);
		// commit() writes to disk synchronously and returns a boolean that is discarded here, so a
		// failed write goes unnoticed by the caller. Calling this on the main thread blocks it
		// during the disk write.
		editor.commit();
	}
	
	/**
	 * Returns "" until setNlontitude has stored a value. Callers that need a number must parse the
	 * string and handle "" themselves.
	 */
	public static String getNlontitude(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		// The second argument is the default returned when the key is absent.
		String nlontitude=spf.getString("nlontitude", "");
		return nlontitude;
	}
	
	public static void setNlatitude(Context contect,String nlatitude){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("nlatitude", nlatitude);
		editor.commit();
	}
	
	public static String getNlatitude(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String nlatitude=spf.getString("nlatitude", "");
		return nlatitude;
	}
	
	public static void setParty_channel(Context contect,String party_channel){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("party_channel", party_channel);
		editor.commit();
	}
	
	public static String getParty_channel(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String party_channel=spf.getString("party_channel", "");
		return party_channel;
	}
	
	/**
	 * The key is stored as "Party_code" with a capital P, unlike the lowercase keys around it;
	 * getParty_code reads the same spelling.
	 */
	public static void setParty_code(Context contect,String Party_code){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("Party_code", Party_code);
		editor.commit();
	}
	
	public static String getParty_code(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String Party_code=spf.getString("Party_code", "");
		return Party_code;
	}
	
	public static void setSmoke_flag(Context contect,String smoke_flag){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("smoke_flag", smoke_flag);
		editor.commit();
	}
	
	public static String getSmoke_flag(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String smoke_flag=spf.getString("smoke_flag", "");
		return smoke_flag;
	}
	
	/**
	 * The target is kept as a string, not an int, so numeric checks are left to whoever reads it.
	 */
	public static void setSmoke_day_num_target(Context contect,String smoke_day_num_target){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("smoke_day_num_target", smoke_day_num_target);
		editor.commit();
	}
	
	public static String getSmoke_day_num_target(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String smoke_day_num_target=spf.getString("smoke_day_num_target", "");
		return smoke_day_num_target;
	}
	
	public static void setSmoke_day_num(Context contect,String smoke_day_num){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("smoke_day_num", smoke_day_num);
		editor.commit();
	}
	
	public static String getSmoke_day_num(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String smoke_day_num=spf.getString("smoke_day_num", "");
		return smoke_day_num;
	}
	
	public static void setSmoke_time(Context contect,String smoke_time){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("smoke_time", smoke_time);
		editor.commit();
	}
	
	public static String getSmoke_time(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String smoke_time=spf.getString("smoke_time", "");
		return smoke_time;
	}
	
	public static void setReg_mobile(Context contect,String reg_mobile){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("reg_mobile", reg_mobile);
		editor.commit();
	}
	
	public static String getReg_mobile(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String reg_mobile=spf.getString("reg_mobile", "");
		return reg_mobile;
	}
	
	/**
	 * The setter name carries an extra "R", but it writes the same "proving_code" key that
	 * getProving_code reads, so the two still pair up.
	 */
	public static void setRProving_code(Context contect,String proving_code){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("proving_code", proving_code);
		editor.commit();
	}
	
	public static String getProving_code(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String proving_code=spf.getString("proving_code", "");
		return proving_code;
	}
	
	public static void setUserPassword(Context contect,String userPassword){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("userPassword", userPassword);
		editor.commit();
	}
	
	public static String getUserPassword(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String userPassword=spf.getString("userPassword", "");
		return userPassword;
	}
	
	/**
	 * Stored under "quit_smoke_months", which is not derived from the method name. Any code that
	 * reads this file directly must use that key.
	 */
	public static void setModelMonth(Context contect,String quit_smoke_months){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("quit_smoke_months", quit_smoke_months);
		editor.commit();
	}
	
	public static String getModelMonth(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String quit_smoke_months=spf.getString("quit_smoke_months", "");
		return quit_smoke_months;
	}
	
	public static void setHXLoginFlag(Context contect,String HXLoginFlag){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("HXLoginFlag", HXLoginFlag);
		editor.commit();
	}
	
	public static String getHXLoginFlag(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String HXLoginFlag=spf.getString("HXLoginFlag", "");
		return HXLoginFlag;
	}
	
	
	/**
	 * Stored with putInt, so this key holds an int. Reading it with getString would throw
	 * ClassCastException.
	 */
	public static void setUnreadMessageSum(Context contect,int UnreadMessageSum){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putInt("UnreadMessageSum", UnreadMessageSum);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no count has been stored yet.
	 */
	public static int getUnreadMessageSum(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		int UnreadMessageSum=spf.getInt("UnreadMessageSum", 0);
		return UnreadMessageSum;
	}
	
	public static void setUnreadContactSum(Context contect,int UnreadContactSum){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putInt("UnreadContactSum", UnreadContactSum);
		editor.commit();
	}
	
	/**
	 * Like the message count, this value is an int with a default of 0, so "no unread contacts"
	 * and "never set" read the same.
	 */
	public static int getUnreadContactSum(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		int UnreadContactSum=spf.getInt("UnreadContactSum", 0);
		return UnreadContactSum;
	}
	
	/**
	 * The key is "MemeberHeaderType", so the name spelled in the method is not the name in the
	 * file.
	 */
	public static void setMemeberHeader(Context contect,String memeberHeader){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("MemeberHeaderType", memeberHeader);
		editor.commit();
	}
	
	public static String getMemeberHeader(Context contect){
		SharedPreferences spf=contect.getSharedPreferences("mkl",Context.MODE_PRIVATE);
		String memeberHeader=spf.getString("MemeberHeaderType", "");
		return memeberHeader;
	}
}
