/*
 * Shows another user's profile page in a WebView and offers chat, friend and blacklist actions for
 * that user. onStart reads the current user's id and key plus the other user's id, nickname and
 * is_friend extras into static fields. It sets which controls are visible for the self, friend,
 * non-friend and blacklist cases, then loads the server page. The apply, delete and
 * pull-into-blacklist handlers share one confirm panel and record their choice in OPERATIONFLAG,
 * which btn_sure_dialog reads to pick a @Background request; each result goes to a @UiThread
 * method that toasts and may finish the screen. BLApplication.BLACKCONTACTBOO turns the send row
 * into a remove-from-blacklist action and is cleared in onStop.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.GeneratedClassUtils;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.chatuidemo.activity.HXChatActivity;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.ServerCommand;
import com.example.lbquitsmoke.net.msg.user.AddDeleteS2C;
import com.example.lbquitsmoke.net.msg.user.PullRemoveBackListS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 他人好友详情
 *
 */
@EActivity(R.layout.activity_other_friend_detail)
public class OtherFriendDetailActivity extends Activity {

	/**
	 * These are static, so every instance shares them; each onStart overwrites them from the
	 * current intent and saved login.
	 */
	private static String user_id;
	private static String encryption_key;
	private static String other_user_id;
	private static String nickname;
	private static String is_friend;
	ActivityStack activityStack;
	/**
	 * 聊天类型为单聊
	 */
	public static final int CHATTYPE_SINGLE = 1;
	
	@ViewById(R.id.btn_back)
	ImageView btn_back;// 返回
	@ViewById(R.id.tv_nick_name)
	TextView tv_nick_name;// 昵称
	@ViewById(R.id.img_more_operation)
	ImageView img_more_operation;//更多操作
	@ViewById(R.id.rel_more_peration)
	RelativeLayout rel_more_peration;//更多操作
	
	/**
	 * Passed as friend_flag to LBDataManager.getOperationFriend: "1" for an apply request, "2" for
	 * a delete.
	 */
	private static String ADDFRIEND ="1";//添加联系人名单
	private static String DELETEFRIEND ="2";//删除联系人名单
	/**
	 * Holds "1" (apply), "2" (delete) or "3" (pull into blacklist); the three click handlers set
	 * it, and btn_sure_dialog and operationFriendUpdatUIe read it. It stays null until one of
	 * those handlers runs.
	 */
	private static String OPERATIONFLAG ;
	
	@ViewById(R.id.rel_apply_friend)
	RelativeLayout rel_apply_friend;//申请好友
	@ViewById(R.id.txt_delet_friend)
	TextView txt_delet_friend;//删除好友
	@ViewById(R.id.rel_send_message)
	RelativeLayout rel_send_message; //发送消息
	@ViewById(R.id.img_send_message)
	ImageView img_send_message; //发送消息图标
	@ViewById(R.id.tv_send_message)
	TextView tv_send_message; //发送消息文字
	

	@ViewById(R.id.loading_over)
	RelativeLayout loading_over;//等待页面
	@ViewById(R.id.web_other_friend_detail)
	WebView web_other_friend_detail;//访问地址
	@ViewById(R.id.rel_show_dialog)
	RelativeLayout rel_show_dialog;//dialog
	@ViewById(R.id.btn_sure_dialog)
	Button btn_sure_dialog;//确定
	@ViewById(R.id.img_close_dialog)
	ImageView img_close_dialog;//关闭dialog
	@ViewById(R.id.tv_hint_content)
	TextView tv_hint_content;//提示内容
	@ViewById(R.id.tv_hint_title)
	TextView tv_hint_title;//提示标题
	@ViewById(R.id.rel_operation_all)
	RelativeLayout rel_operation_all; //更多操作
	@ViewById(R.id.txt_pull_backlist)
	TextView txt_pull_backlist; //拉入黑名单
	/**
	 * Flags for LBDataManager.pullRemovingBacklist: "0" comes from the confirm panel to pull into
	 * the blacklist, "1" from the send row in blacklist mode to remove.
	 */
	private static String pull_backlist_flag="0";
	private static String pullout_backlist_flag="1";

	/**
	 * Set by showErrorPage and hideErrorPage; mErrorView is inflated once by initErrorPage and
	 * then reused.
	 */
	boolean mIsErrorPage;
	private WebSettings mWebSettings;
	private View mErrorView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
        // onStart runs each time the screen returns to the foreground, so the ids, the visibility
        // and the page are all rebuilt then.
        user_id = SaveUserInfo.getUserId(OtherFriendDetailActivity.this);
        encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
        other_user_id=getIntent().getStringExtra("other_user_id");
		nickname= getIntent().getStringExtra("nickname");
		is_friend =getIntent().getStringExtra("is_friend");
		
		tv_nick_name.setText(nickname);
		
		// The saved user id must not be null here, since equals is called on it; when it matches
		// other_user_id, the more-operations controls are hidden.
		if(user_id.equals(other_user_id)){//自己为自己
			img_more_operation.setVisibility(View.GONE);
			rel_operation_all.setVisibility(View.GONE);
			
		}else{
			img_more_operation.setVisibility(View.VISIBLE);
			rel_operation_all.setVisibility(View.VISIBLE);
		}
		// Only "0" counts as not a friend; any other value takes the friend branch. The is_friend
		// extra must be present, or this call throws.
		if(is_friend.equals("0")){//不是好友
			txt_delet_friend.setVisibility(View.GONE);
			rel_apply_friend.setVisibility(View.VISIBLE);
			// While BLACKCONTACTBOO is set, the send row becomes "remove from blacklist" and the
			// apply and more entries are hidden. onStop clears the flag, so the mode lasts only
			// until the screen is stopped.
			if(BLApplication.BLACKCONTACTBOO){
				tv_send_message.setText("移出黑名单");
				img_more_operation.setVisibility(View.GONE);
				img_send_message.setBackgroundResource(R.drawable.tab_mine_pre);
				rel_apply_friend.setVisibility(View.GONE);
			}else{
				rel_apply_friend.setVisibility(View.VISIBLE);
				img_send_message.setBackground(getResources().getDrawable(R.drawable.message_hd_pre));
				tv_send_message.setText(getResources().getString(R.string.personal_detail_sendmessage));
				if(!user_id.equals(other_user_id)){
					img_more_operation.setVisibility(View.VISIBLE);
				}
				
			}
		}else{//已经是好友
			txt_delet_friend.setVisibility(View.VISIBLE);
			rel_apply_friend.setVisibility(View.GONE);
		}
		
		//加载网页
		String url = ServerCommand.LB_OTHERUER_DETAIL
				+ "?user_id=" + user_id
				+ "&" + "encryption_key=" + encryption_key + "&"
				+ "other_user_id=" + other_user_id;
		mWebSettings = web_other_friend_detail.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true); 
		mWebSettings.setDomStorageEnabled(true); 
		// Caps the WebView app cache at 1024*1024*8 = 8,388,608 bytes, stored in the app's private
		// "cache" directory.
		mWebSettings.setAppCacheMaxSize(1024*1024*8); 
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath(); 
		mWebSettings.setAppCachePath(appCachePath); 
		mWebSettings.setAllowFileAccess(true); 
		mWebSettings.setAppCacheEnabled(true); 
		mWebSettings.setCacheMode( WebSettings.LOAD_DEFAULT); 
		web_other_friend_detail.loadUrl(url);
		
		web_other_friend_detail.setWebViewClient(webClient);
	}
	
	 WebViewClient webClient = new WebViewClient(){
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        	showErrorPage();//显示错误失败页面
	        }
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	loading_over.setVisibility(View.GONE);
	        }
	    };

		/**
		 * The cast assumes the WebView's parent is a LinearLayout. Children are removed from index
		 * 0 until one is left, and then the error view is inserted at index 0. For example,
		 * [WebView] becomes [errorView, WebView], and a repeated call first removes the earlier
		 * errorView, so the error view is never added twice.
		 */
		protected void showErrorPage() {
			LinearLayout webParentView = (LinearLayout) web_other_friend_detail
					.getParent();
			initErrorPage();// 重新初始化页面
			while (webParentView.getChildCount() > 1) {
				webParentView.removeViewAt(0);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			webParentView.addView(mErrorView, 0, lp);
			mIsErrorPage = true;
		}
		
		/**
		 * Removes every child except the last one, which drops an error view inserted at index 0
		 * and leaves the WebView.
		 */
		protected void hideErrorPage() {
			LinearLayout webParentView = (LinearLayout) web_other_friend_detail
					.getParent();
			mIsErrorPage = false;
			while (webParentView.getChildCount() > 1) {
				webParentView.removeViewAt(0);
			}
		}
		
		/**
		 * 初始化错误提示界面
		 */
		protected void initErrorPage() {
			if (mErrorView == null) {
				mErrorView = View.inflate(this, R.layout.activity_url_error, null);
				
			}
		}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		
		activityStack = ActivityStack.getInstance();
		// The activity is pushed on every onResume, not once per creation.
		activityStack.pushActivity(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the global flag here means the next onStart shows the normal send-message mode,
		// unless the flag is set again before that.
		BLApplication.BLACKCONTACTBOO = false;
	}

	
	@Click
	void btn_back(){
		this.finish();//返回
	}
	
	@Click
	void rel_send_message(){
		// In blacklist mode the remove request (flag "1") goes out straight away, without the
		// confirm panel.
		if(BLApplication.BLACKCONTACTBOO){
			PullBackList(encryption_key, user_id, other_user_id, pullout_backlist_flag);
		}else{
			// The chat screen gets single-chat type 1 plus the other user's id, nickname and
			// is_friend value.
			Intent sendMessageIntent = new Intent(getApplicationContext(), GeneratedClassUtils.get(HXChatActivity.class));
			sendMessageIntent.putExtra("chatType", CHATTYPE_SINGLE);
			sendMessageIntent.putExtra("userId", other_user_id);
			sendMessageIntent.putExtra("nickName", nickname);
			sendMessageIntent.putExtra("is_friend", is_friend);
			startActivity(sendMessageIntent);//进入对话界面
			}
	}
	
	@Click
	void rel_apply_friend(){
		//申请联系人
		rel_show_dialog.setVisibility(View.VISIBLE);
		rel_more_peration.setVisibility(View.GONE);
		tv_hint_title.setText(getResources().getString(R.string.operation_apply_contact_title));
		tv_hint_content.setText(getResources().getString(R.string.operation_apply_contact_content));
		// Read later by btn_sure_dialog, which sends ADDFRIEND once the user confirms.
		OPERATIONFLAG ="1";
	}
	@Click
	void txt_delet_friend(){
		//删除联系人
		rel_more_peration.setVisibility(View.GONE);
		rel_show_dialog.setVisibility(View.VISIBLE);
		tv_hint_title.setText(getResources().getString(R.string.operation_delet_contact_title));
		tv_hint_content.setText(getResources().getString(R.string.operation_delet_contact_content));
		OPERATIONFLAG = "2";
		
	}
	
	@Click
	void txt_pull_backlist(){
		//拉入黑名单
		rel_more_peration.setVisibility(View.GONE);
		OPERATIONFLAG = "3";
		rel_show_dialog.setVisibility(View.VISIBLE);
		tv_hint_title.setText(getResources().getString(R.string.operation_pull_contact_title));
		tv_hint_content.setText(getResources().getString(R.string.operation_pull_contact_content));
	}
	
	@Click
	void img_more_operation(){
		rel_more_peration.setVisibility(View.VISIBLE);
	}
	@Click
	void rel_more_peration(){
		rel_more_peration.setVisibility(View.GONE);
	}
	/**
	 * 申请添加联系人/删除联系人
	 */
	@Background
	void operationFriend(String encryption_key,
			String user_id, String other_user_id, String friend_flag){
		// Runs off the UI thread; a null result is treated as failure and shows the generic
		// system-error toast.
		Object result = LBDataManager.getOperationFriend(encryption_key, user_id, other_user_id, friend_flag);
		
		if(result ==null){
			showDialog();
		}else{
			// The result's string form is parsed as JSON into AddDeleteS2C before it is handed to
			// the UI thread.
			AddDeleteS2C response = JSON.parseObject(result.toString(), AddDeleteS2C.class);
			System.out.println(response.toString());
			operationFriendUpdatUIe(response);
		}
	}
	@UiThread
	void showDialog(){
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getApplicationContext());
	}
	@UiThread
	void operationFriendUpdatUIe(AddDeleteS2C response){
		// msg 0 means success. A delete ("2") also finishes the screen, and the server's msginfo
		// is toasted on both success and failure.
		if(response.msg==0){
			loading_over.setVisibility(View.GONE);
			if(OPERATIONFLAG.equals("1")){
				ToolUtils.showToast(OtherFriendDetailActivity.this,getResources().getString(R.string.operation_add_contact));
			}else if(OPERATIONFLAG.equals("2")){
				ToolUtils.showToast(OtherFriendDetailActivity.this,getResources().getString(R.string.operation_delet_contact));
				this.finish();
			}
			DisplayUtil.showToast(response.msginfo, getApplicationContext());
		}else{
			DisplayUtil.showToast(response.msginfo, getApplicationContext());
		}
		
	}
	
	/**
	 * 移入移除黑名单
	 */
	
	@Background
	void PullBackList(String encryption_key,
			String user_id, String other_user_id,String pull_backlist_flag){
		Object result = LBDataManager.pullRemovingBacklist(encryption_key, user_id, other_user_id,pull_backlist_flag);
		
		if(result ==null){
			showDialog();
		}else{
			PullRemoveBackListS2C response = JSON.parseObject(result.toString(), PullRemoveBackListS2C.class);
			System.out.println(response.toString());
			pullBackListUpdateUI(response);
		}
	}

	@UiThread
	void pullBackListUpdateUI(PullRemoveBackListS2C response){
		// On success either branch finishes the screen. BLACKCONTACTBOO is read at the moment the
		// response arrives to choose between the removed and pulled toast.
		if(response.msg==0){
			loading_over.setVisibility(View.GONE);
			if(BLApplication.BLACKCONTACTBOO){
				ToolUtils.showToast(getApplicationContext(),getResources().getString(R.string.operation_remove_blackcontact));
				this.finish();
			}else{
				ToolUtils.showToast(getApplicationContext(),getResources().getString(R.string.operation_pull_blackcontact));
				this.finish();
				DisplayUtil.showToast(response.msginfo, getApplicationContext());
			}
		}else{
			DisplayUtil.showToast(response.msginfo, getApplicationContext());
		}
		
	}
	
	@Click
	void rel_show_dialog(){
		// Tapping the panel's background dismisses it without sending anything.
		rel_show_dialog.setVisibility(View.GONE);
	}
	@Click
	void img_close_dialog(){
		rel_show_dialog.setVisibility(View.GONE);
	}
	@Click
	void btn_sure_dialog(){
		// Turns the recorded choice into a request: "1" sends ADDFRIEND, "2" sends DELETEFRIEND,
		// and "3" sends the blacklist flag "0". The panel hides right away and the result comes
		// back later on the UI thread.
		if(OPERATIONFLAG.equals("1")){
			operationFriend(encryption_key, user_id, other_user_id,ADDFRIEND);
		}else if(OPERATIONFLAG.equals("2")){
			operationFriend(encryption_key, user_id, other_user_id,DELETEFRIEND);
		}else if(OPERATIONFLAG.equals("3")){
			PullBackList(encryption_key, user_id, other_user_id,pull_backlist_flag);
		}
		
		rel_show_dialog.setVisibility(View.GONE);
	}

}
