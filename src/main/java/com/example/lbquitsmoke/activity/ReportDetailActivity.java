/*
 * Shows the user's quit-smoking report in a WebView loaded from ServerCommand.LB_REPORT_DETAIL,
 * with the user id and encryption key as query parameters. AndroidAnnotations injects the
 * @ViewById views and binds each @Click method to the view whose id matches its name, so method
 * names must stay in step with the layout ids. Each onStart pushes the activity onto ActivityStack
 * and reloads the page through initView. The WebViewClient hides the loading overlay when a page
 * finishes and swaps in an error view when loading fails. The tool button opens
 * SmokeMoreDetailActivity with SMOKEMORE set to 1.
 */
package com.example.lbquitsmoke.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.ServerCommand;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_report_detail)
public class ReportDetailActivity extends Activity {
	ActivityStack activityStack;
	@ViewById(R.id.webView_report_detail)
	WebView webView_report_detail;
	@ViewById(R.id.loading_over)
	RelativeLayout loading_over;
	public String reportURL;
	private WebSettings mWebSettings;
	boolean mIsErrorPage;
	@ViewById(R.id.txt_title)
	TextView txt_title;
	@ViewById(R.id.btn_back)
	ImageView btn_back;
	@ViewById(R.id.btn_smoke_tool)
	Button btn_smoke_tool;
	private static String user_id;
	
	private static String encryption_key;
	
	@Override
	protected void onResume() {
		super.onResume(); 
		// JPush is told of each resume here and of each pause in onPause; the two calls are kept
		// in pairs.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(ReportDetailActivity.this);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled") void initView() {
		txt_title.setText(getResources().getString(R.string.smoke_report));
		user_id = SaveUserInfo.getUserId(this);
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext()); 
		// Built fresh on every start from the stored user id and the key returned by ToolUtils.
		String reportURL = ServerCommand.LB_REPORT_DETAIL + "?user_id=" + user_id + "&"
				+ "encryption_key=" + encryption_key;
		WebSettings settings = webView_report_detail.getSettings();
		settings.setJavaScriptEnabled(true);  
		settings.setDomStorageEnabled(true);  
        settings.setDatabaseEnabled(true);  
        // Database and app-cache storage for the page live in this app's private directories.
        String dbPath =this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
        settings.setDatabasePath(dbPath);//设置  database  缓存路径  
		//缓存数据，下次使用时直接从缓存取出  
        settings.setAppCacheEnabled(true);  
        String appCaceDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();  
        settings.setAppCachePath(appCaceDir);//设置  Application  Caches  缓存目录
		webView_report_detail.loadUrl(reportURL);
		webView_report_detail.setWebViewClient(webClient);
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
	 * The error view is inflated only once by initErrorPage and then reused. Every child of the
	 * WebView's parent except the last is removed, then the error view is put at index 0, so
	 * repeated errors still leave a single error view.
	 */
	protected void showErrorPage() {
		RelativeLayout webParentView = (RelativeLayout) webView_report_detail.getParent();
		if (webParentView != null) {
			initErrorPage();
			while (webParentView.getChildCount() > 1) {
				webParentView.removeViewAt(0);
			}
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			webParentView.addView(mErrorView, 0, lp);
			mIsErrorPage = true;
		}
	}

	/**
	 * Drops every child but the last, which removes an inserted error view, and clears the flag.
	 */
	protected void hideErrorPage() {
		LinearLayout webParentView = (LinearLayout) webView_report_detail.getParent();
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

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Click void btn_back(){
		finish();
	}
	@Click void btn_smoke_tool(){
		Intent intent = new Intent(getApplicationContext(),
				SmokeMoreDetailActivity.class);
		// SmokeMoreDetailActivity reads SMOKEMORE: 1 shows its tool page, while 0 or no extra
		// shows its Q&A page.
		intent.putExtra("SMOKEMORE", 1);
		startActivity(intent);
	}
}
