/*
 * Shows one of two web pages in a WebView, chosen by the SMOKEMORE intent extra. A value of 0, or
 * no extra, loads the Q&A page from ServerCommand.LB_QUITSMOKE_MORE_DETAIL; 1 loads the tool page
 * from LB_QUITSMOKE_TOOL; both pass the encryption key as a query parameter. onCreate sets the
 * layout and runs initView once, which finds views by hand, hides the ones this screen does not
 * use, configures the WebView and loads the page. The WebViewClient hides the loading overlay when
 * a page finishes and calls showErrorPage on failure.
 */
package com.example.lbquitsmoke.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.ServerCommand;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

public class SmokeMoreDetailActivity extends Activity implements View.OnClickListener{
	WebView webView_smoke_record;
	public String reportMoreURL,Smoke_count,suppress_count;
	TextView txt_title,btn_smoke_record,tv_target_method_more;
	ImageView btn_back,img_background;
	public String encryption_key,user_id;
	int diffDay;
	/**
	 * 获取启戒日期
	 */
	public String create_time;
	int REPORT;
	Button btn_next;
	RelativeLayout loading_over;
	private WebSettings mWebSettings;
	boolean mIsErrorPage;
	ActivityStack activityStack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_target_detail);
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(SmokeMoreDetailActivity.this);
	}
	void showDialog(){
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), this);
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {

		REPORT = getIntent().getIntExtra("REPORT", 0);
		webView_smoke_record = (WebView) findViewById(R.id.webView_smoke_record);
		txt_title = (TextView) findViewById(R.id.txt_title);
		btn_smoke_record = (TextView) findViewById(R.id.btn_smoke_record);
		tv_target_method_more = (TextView) findViewById(R.id.tv_target_method_more);

		btn_back = (ImageView) findViewById(R.id.btn_back);
		img_background = (ImageView) findViewById(R.id.img_background);
		btn_next = (Button) findViewById(R.id.btn_next);
		loading_over = (RelativeLayout) findViewById(R.id.loading_over);

		btn_back.setOnClickListener(this);		 
		
		// The layout holds controls this screen keeps hidden; only the title, back button, WebView
		// and loading overlay are left showing.
		btn_next.setVisibility(View.GONE);
		tv_target_method_more.setVisibility(View.GONE);

			create_time = SaveUserInfo.getRegistTime(getApplicationContext()); 
		
		// One is added to the day difference that ToolUtils computes from the stored registration
		// time.
		diffDay = ToolUtils.getDiffDay(create_time,
				getApplicationContext())+ 1;
		img_background.setVisibility(View.GONE);
	
		btn_smoke_record.setVisibility(View.GONE);

		Log.i("今日已抽==============", SaveUserInfo.getTodaySmokeNum(getApplicationContext())
				+ "");
		user_id = SaveUserInfo.getUserId(this);
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext()); 

		// Any value other than 0 or 1 leaves reportMoreURL unset and the title unchanged.
		int stype =  getIntent().getIntExtra("SMOKEMORE", 0);
		if(stype ==0){
			txt_title.setText(getResources().getString(R.string.smoke_more_detail)+"Q&A");
			reportMoreURL = ServerCommand.LB_QUITSMOKE_MORE_DETAIL+"?encryption_key=" + encryption_key;
		}else if(stype == 1){
			txt_title.setText(getResources().getString(R.string.smoke_tool));
			reportMoreURL = ServerCommand.LB_QUITSMOKE_TOOL+"?encryption_key="+encryption_key;
		}
		
		WebSettings settings = webView_smoke_record.getSettings();  
		// JavaScript and DOM storage are turned on for the page, and database and app-cache files
		// go to the app's private directories.
		settings.setJavaScriptEnabled(true);  
		settings.setDomStorageEnabled(true);  
        settings.setDatabaseEnabled(true);  
        String dbPath =this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();   
        settings.setDatabasePath(dbPath);//设置  database  缓存路径  
		//缓存数据，下次使用时直接从缓存取出  
        settings.setAppCacheEnabled(true);  
        String appCaceDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();  
        settings.setAppCachePath(appCaceDir);//设置  Application  Caches  缓存目录
		webView_smoke_record.loadUrl(reportMoreURL);
		webView_smoke_record.setWebViewClient(webClient);
	}
	
	WebViewClient webClient = new WebViewClient() {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			 showErrorPage();
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			loading_over.setVisibility(View.GONE);
		}
	};
	
	/**
	 * The cast requires the WebView's parent to be a RelativeLayout. All children but the last are
	 * removed, and the error view, inflated once by initErrorPage, goes in at index 0, so repeated
	 * errors still leave a single error view.
	 */
	protected void showErrorPage() {
		RelativeLayout webParentView = (RelativeLayout) webView_smoke_record.getParent();
		initErrorPage();
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		webParentView.addView(mErrorView, 0, lp);
		mIsErrorPage = true;
	}

	/**
	 * Removes every child but the last and clears mIsErrorPage.
	 */
	protected void hideErrorPage() {
		LinearLayout webParentView = (LinearLayout) webView_smoke_record.getParent();
		mIsErrorPage = false;
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
	}

	private View mErrorView;

	protected void initErrorPage() {
		if (mErrorView == null) {
			mErrorView = View.inflate(this, R.layout.activity_url_error, null);
		}
	}
	private PopupWindow popup;
	private View popupUI;
	/**
	 * Opens a popup built from layout_upload, sized to the window size held by BLApplication and
	 * centred over the activity's content view.
	 */
	public void createPopUp() {
		LayoutInflater inflater = LayoutInflater.from(this
				.getApplicationContext());
		View parent = this.findViewById(android.R.id.content);
		popupUI = inflater.inflate(R.layout.layout_upload, null);
		popup = new PopupWindow(popupUI, BLApplication.getWindowSize().x,
				BLApplication.getWindowSize().y);
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		// Only btn_back is given this listener, so any other id falls through to default.
		switch (v.getId()) {
		case R.id.btn_back:
			finish(); 
			break;

		default:
			break;
		}
	}
    
}
