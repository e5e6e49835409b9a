/*
 * Collects a daily cigarette target on a horizontal ruler during sign-up, then registers the
 * account and enters the main screen. onResume runs initView, which reloads values saved by
 * earlier steps through SaveRegistInfo. When both smoking years and daily count exist, initView
 * also fetches a suggested target in the background. onWindowFocusChanged then fills the ruler
 * once its width is known, and releasing the ruler stores the picked value as the target. btn_next
 * either sends the registration or opens RegistActivity_; after a successful registration, both
 * the success and failure paths of the chat login end by resuming push and starting MainActivity.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.AddDeleteS2C;
import com.example.lbquitsmoke.net.msg.user.AdviceNumMsgS2C;
import com.example.lbquitsmoke.net.msg.user.RegistMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class RegistFourPage extends Activity {

	@ViewById(R.id.btn_login)
	Button btn_login;
	@ViewById(R.id.tv_advice)
	TextView tv_advice;

	@ViewById(R.id.btn_next)
	Button btn_next;
	@ViewById(R.id.btn_back)
	ImageView btn_back;
	@ViewById(R.id.tv_hint_title)
	TextView tv_hint_title;
	/**
	 * This page pushes itself onto the shared stack in initView and pops the stack before leaving
	 * for the login or main screen.
	 */
	ActivityStack activityStack;
	public String reg_mobile;
	private String smoke_year="";
	private String day_smoke_num="";
	public String userPassword;
	
	
	
	private String smoke_flag;
	private String quit_smoke_months;
	private HorizontalScrollView ruler;
	private int screenWidth;
	private int maxNum;	// 刻度数量：每日吸烟支数+1，未填时同第三页的41
	/**
	 * Guards constructRuler so the units are inflated only on the first focus gain; later focus
	 * changes would otherwise append another full set to rulerlayout.
	 */
	private boolean isFirst = true;
	private LinearLayout rulerlayout;
	private TextView user_birth_value;
	private String numbers;
	private String ageZone;
	private String years;
	private String months;
	private String health_index;
	private String encryption_key;
	private String smoke_month;
	private String smoke_day_num_target;
	private int beginYear;

	public LocationClient mLocationClient;
	public String userPasswordMd5;
	public String user_id;
	public String party_code;
	public String party_channel;
	public String proving_code;
	private PopupWindow popup;
	private View popupUI;
	/**
	 * Saved through SaveRegistInfo.setHXLoginFlag when the chat login fails; nothing in this class
	 * changes it from "false".
	 */
	public String HXLoginFlag="false";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_three);
		// The location client belongs to the application; registUpdate stops it after a successful
		// registration.
		mLocationClient = ( (BLApplication) getApplication() ).mLocationClient;
	}			
	private long time=0;
	private void onsatart(){
		mLocationClient.start();
	}
	public String nlatitude;
	public String nlontitude;
	/**
	 * This runs after onResume, so initView has already found ruler. The width is read here
	 * because layout has happened by now, and half of it pads each end of the ruler.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(isFirst) {
			screenWidth = ruler.getWidth();
			constructRuler();
			isFirst = false;
		}
	}
	
	void initView(){
		// Example: a saved daily count of "20" gives 21 ruler units, numbered 0 through 20.
		maxNum=SaveRegistInfo.getSmoke_day_num(getApplicationContext()).equals("")?41:Integer.valueOf(SaveRegistInfo.getSmoke_day_num(getApplicationContext()))+1;
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
		smoke_flag="2";
		quit_smoke_months="0";
		user_birth_value = (TextView) findViewById(R.id.user_birth_value);
		encryption_key=ToolUtils.getEncryptionKey(getApplicationContext());
		reg_mobile=SaveRegistInfo.getReg_mobile(getApplicationContext());//获取电话号码
		proving_code=SaveRegistInfo.getProving_code(getApplicationContext());
		userPassword=SaveRegistInfo.getUserPassword(getApplicationContext());
		//获取时间和抽烟支数
		if(!SaveRegistInfo.getSmoke_time(getApplicationContext()).equals("")){
			smoke_year=SaveRegistInfo.getSmoke_time(getApplicationContext());
		}
		if(!SaveRegistInfo.getSmoke_day_num(getApplicationContext()).equals("")){
			day_smoke_num=SaveRegistInfo.getSmoke_day_num(getApplicationContext());
		}
		// Without both values no suggestion can be fetched, so the ruler is centred on 10. Scroll
		// position 2100 puts the screen centre in the middle of unit 10, which spans 2000 to 2200.
		if(smoke_year.equals("")||day_smoke_num.equals("")){
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					scroll(2100);
				}}, 100);
			user_birth_value.setText("10支");
		}	
		else{
			registAdviceNum(encryption_key,smoke_year,day_smoke_num);// 接口调用
		}
	
		tv_hint_title.setText(R.string.tv_four_title);	
			
		ruler=(HorizontalScrollView) findViewById(R.id.birthruler);
		rulerlayout=(LinearLayout) findViewById(R.id.ruler_layout);
		ruler.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				switch (action){
				case MotionEvent.ACTION_UP:
					new Handler().postDelayed(new Runnable(){

						@Override
						public void run() {
							 // The left padding is half the screen wide, so scrollX equals the
							 // offset of the screen centre within the units, and dividing by the
							 // 200 px unit width gives the unit under the centre; for example,
							 // scrollX 2150 gives 10. The 1000 ms delay lets a fling settle before
							 // the position is read.
							 int currentNum =(int) Math.ceil(ruler.getScrollX() / 200);	 
							 // The right padding lets scrolling reach maxNum*200, which is 8200
							 // when maxNum is 41. That would give 41, one past the last unit, so
							 // the value is clamped to 40.
							 if(currentNum==maxNum) 
								 currentNum=maxNum-1;
							 user_birth_value.setText(String.valueOf(currentNum));
							 smoke_day_num_target=String.valueOf(currentNum);
							 SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(),smoke_day_num_target);
						}
						
					}, 1000);	 
							
								break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				
				}
				// Returning false leaves the event to the scroll view, so dragging and flinging
				// still work.
				return false;
			}
		});	
		
		//获取邀约码
		if(!SaveRegistInfo.getParty_code(getApplicationContext()).equals("")&&reg_mobile.equals(""))
		{
			party_code=SaveRegistInfo.getParty_code(getApplicationContext());
		}
		else{
			SaveRegistInfo.setParty_code(getApplicationContext(), "-1");
			party_code=SaveRegistInfo.getParty_code(getApplicationContext());
		}
		if(!SaveRegistInfo.getParty_channel(getApplicationContext()).equals("")&&reg_mobile.equals(""))
		{
			party_channel=SaveRegistInfo.getParty_channel(getApplicationContext());
		}
		else{
			SaveRegistInfo.setParty_channel(getApplicationContext(), BLApplication.party_channel_mobile);
			party_channel=SaveRegistInfo.getParty_channel(getApplicationContext());
		}
		if(!userPassword.equals(""))
			userPasswordMd5=userPassword;// 存的已是MD5
		else
			userPasswordMd5="";
		// ageZone comes from the member header value saved earlier and is sent with the
		// registration.
		ageZone=SaveRegistInfo.getMemeberHeader(getApplicationContext());
		nlatitude=SaveRegistInfo.getNlatitude(getApplicationContext());
		nlontitude=SaveRegistInfo.getNlontitude(getApplicationContext());
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initView();		
	}
	//滚动刻度尺
	private void scroll(int num) {
		ruler.smoothScrollTo(num, 0);
	}
	//填充支数刻度
	private void constructRuler() {
		
		Date d=new Date();
		if(d.getYear()<2015){
			
		}
		// Blank views half the screen wide at both ends let the first and last 200 px units be
		// scrolled to the screen centre; each unit i is labelled with i followed by 支.
		View leftview = LayoutInflater.from(this).inflate(R.layout.blankhrulerunit, null);
		leftview.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.MATCH_PARENT));
		rulerlayout.addView(leftview);
		for(int i=0;i<maxNum;i++)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.hrulerunit, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tv = (TextView) view.findViewById(R.id.hrulerunit);
			tv.setText(String.valueOf(i+"支"));
			rulerlayout.addView(view);
		}
		View rightview = LayoutInflater.from(this).inflate(R.layout.blankhrulerunit, null);
		rightview.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.MATCH_PARENT));
		rulerlayout.addView(rightview);
	}
	
	@Click
	void btn_next(){
		//获取定位
		if(nlatitude.equals("")||nlatitude.equals("0")){
			nlatitude = "121.4";
		}
		else{
			nlatitude=SaveRegistInfo.getNlatitude(getApplicationContext());
		}
	
		if(nlontitude.equals("")||nlontitude.equals("0")){
			nlontitude = "31.2";
		}
		else{
			nlontitude=SaveRegistInfo.getNlontitude(getApplicationContext());
		}
		// Registration is sent here only while BLApplication.perfectUserInfo is set or the saved
		// channel equals party_channel_qq, party_channel_wechat or party_channel_weibo; any other
		// channel opens RegistActivity_ instead. The target is read from storage, so it is
		// whatever the ruler or the advice reply last saved.
		if(BLApplication.perfectUserInfo || SaveRegistInfo.getParty_channel(getApplicationContext()).equals(BLApplication.party_channel_qq)||SaveRegistInfo.getParty_channel(getApplicationContext()).equals(BLApplication.party_channel_wechat)||SaveRegistInfo.getParty_channel(getApplicationContext()).equals(BLApplication.party_channel_weibo))
			registResponse(encryption_key, reg_mobile, proving_code, userPasswordMd5,smoke_year, day_smoke_num, quit_smoke_months, SaveRegistInfo.getSmoke_day_num_target(getApplicationContext()), smoke_flag, party_code, party_channel, nlatitude,nlontitude);
		else{
			Intent intentRegist = new Intent(getApplicationContext(), RegistActivity_.class);
			startActivity(intentRegist);
		}
	}
	
	
	//注册方法
	@Background
	void registResponse(String encryption_key,String reg_mobile,String proving_code,String userPassword, String smoke_time,String smoke_day_num, String quit_smoke_months, String smoke_day_num_target,
			String smoke_flag,String party_code,String party_channel,String locationX,String locationY ){
    	// This runs on a worker thread. The quit-months position receives the literal "0",
    	// party_code is passed in two positions and ageZone goes last. A null reply shows the
    	// system error toast and nothing else.
    	Object data = LBDataManager.RegistMember(encryption_key,reg_mobile,proving_code,userPassword,smoke_time, smoke_day_num, "0",smoke_day_num_target,
    			 smoke_flag,party_code,party_channel,locationX,locationY,party_code,ageZone);        
    	if (data == null) {
    		showDialog();
    	}else {
    		RegistMsgS2C registResponse = JSON.parseObject(data.toString(), RegistMsgS2C.class);
			System.out.println(registResponse.toString());
			registUpdate(registResponse);
		}
    }
	
	@UiThread
	void registUpdate(RegistMsgS2C response) {
		// Dismisses the full-window popup if createPopUp showed one.
		if(popup!=null)
		{
			popup.dismiss();
		}
		// A msg of 0 means success; any other value only shows the server's msginfo and stays on
		// this page.
		if (response.msg == 0) {
			DisplayUtil.showToast(response.msginfo, RegistFourPage.this);
			
			// Clearing the saved mobile number means a later initView keeps a stored invite code
			// and channel rather than resetting them.
			SaveRegistInfo.setReg_mobile(getApplicationContext(), "");
			//把用户填写的数据存储
			SaveUserInfo.saveUserRegistInfo(getApplicationContext(), response);
			SaveUserInfo.saveLoginBoo(getApplicationContext(), true);
			BLApplication.firstLogin=1;
			mLocationClient.stop();
			SaveUserInfo.saveSuppressNum(getApplicationContext(), 0);
			SaveUserInfo.saveMyNumScroe(getApplicationContext(), "");
			SaveUserInfo.saveMyNum(getApplicationContext(), "");
			SaveRegistInfo.getSmoke_flag(getApplicationContext()).equals("");
			BLApplication.perfectUserInfo=false;
			user_id=response.user_id;
			// The chat password is the MD5 of a fixed prefix plus the user id, so it can be
			// derived again from the id alone.
			LoginChatuiServce(response.user_id,ToolUtils.MD5("lanbai_"+response.user_id));
		} else {
			DisplayUtil.showToast(response.msginfo, this);
		}
	}
	public void LoginChatuiServce(final String currentUsername,final  String currentPassword){
		//登录环信聊天服务器
		EMChatManager.getInstance().login(currentUsername,currentPassword, new EMCallBack() {
					@Override
					public void onSuccess() {
					BLApplication.getInstance().setUserName(currentUsername);
					BLApplication.getInstance().setPassword(currentPassword);
					// activityStack is null only if initView never ran; otherwise the stack is
					// popped before MainActivity starts.
					if (activityStack != null) {
						activityStack = ActivityStack.getInstance();
						activityStack.popActivity();
					}
					//极光推送重连
					JPushInterface.resumePush(getApplicationContext());//重新开始推送
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
					finish();								
				}

					@Override
					public void onProgress(int progress, String status) {
					}

						@Override
						public void onError(final  int code, final String message) {
							runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SaveRegistInfo.setHXLoginFlag(getApplicationContext(), HXLoginFlag);//存储环信登录辅助信息
								// Type "2" and the chat server's message are reported. Entering
								// MainActivity then waits for that report's reply, so a null reply
								// leaves the user here with the error toast.
								sendHXLoginFialedLog(encryption_key,user_id,"2",message);
									
							}
						});
						}
					});
	}
	
	@Background
	void sendHXLoginFialedLog(String encryption_key, String user_id,String type, String log_content){
    	// This runs on a worker thread; a null reply shows the error toast and does not navigate.
    	Object object = LBDataManager.getHXLoginFialedLog(encryption_key,user_id, type, log_content);        
    	if (object == null) {
    		showDialog();
    	}else {
    		AddDeleteS2C response = JSON.parseObject(object.toString(), AddDeleteS2C.class);
			System.out.println(response.toString());
			sendHXLoginFialedLogUI(response);
		}
    }
	@UiThread
	void sendHXLoginFialedLogUI(AddDeleteS2C response) {
		//极光推送重连
		JPushInterface.resumePush(getApplicationContext());//重新开始推送
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Click
	void btn_login(){
		// Clears the values earlier sign-up steps saved so that a later registration starts fresh,
		// then pops the stack and opens LoginActivity_.
		SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
		SaveRegistInfo.setMemeberHeader(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(), "");
		activityStack.popActivity();
		Intent intent = new Intent(getApplicationContext(), LoginActivity_.class);
		startActivity(intent);
		finish();
	}
	@Click
	void btn_back(){
		finish();
	}
	// 获取建议的每日吸烟支数
	@Background
	void registAdviceNum(String encryption_key,String smoke_year,String day){
    	// This runs on a worker thread with the smoking years and daily count; a non-null result
    	// is handed to registAdviceUpdate on the main thread.
    	Object data = LBDataManager.registAdviceNum(encryption_key, smoke_year,day);       
    	if (data == null) {
    		showDialog();
    	}else {
			AdviceNumMsgS2C response = JSON.parseObject(data.toString(), AdviceNumMsgS2C.class);
			registAdviceUpdate(response);
		}
    }
	 //提示框
    @UiThread
    void showDialog(){
    	DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), this);
    }
	@UiThread
	void registAdviceUpdate(AdviceNumMsgS2C response) {
		if (response.msg == 0) {
			tv_advice.setVisibility(View.VISIBLE);
			// ToolUtils.getDescriptTwoNum turns the suggestion text into an integer. That integer
			// becomes the label, the saved target and the scroll position advice*200+100, the
			// middle of that unit; for example, advice 5 scrolls to 1100.
			final int advice= ToolUtils.getDescriptTwoNum(response.adviceNum);
			user_birth_value.setText(advice+"");
			// tv_advice shows the reply text itself rather than the extracted number.
			tv_advice.setText(response.adviceNum);
			SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(),String.valueOf(advice));
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					scroll(advice*200+100);
				}
				
			}, 100);
			
		} else {
			// On a failed reply the target falls back to "10" and the ruler is centred on unit 10,
			// as in initView.
			SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(),"10");
			DisplayUtil.showToast(response.msginfo, RegistFourPage.this);
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					scroll(2100);
				}
				
			}, 100);
		}
	}
	@UiThread
	public void createPopUp() {
		LayoutInflater inflaterDl = LayoutInflater.from(getApplicationContext());
		View parent = findViewById(android.R.id.content);
		popupUI = inflaterDl.inflate(R.layout.layout_upload, null);
		popup=new PopupWindow(popupUI,BLApplication.getWindowSize().x,BLApplication.getWindowSize().y);
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);		
	}
		
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor="gcj02";
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode==KeyEvent.KEYCODE_BACK){
			 // Back only finishes this page, without popping activityStack, unlike the login and
			 // registration exits.
			 finish();
			 return true;
		 }
		 else return super.onKeyDown(keyCode, event);
	}
}
