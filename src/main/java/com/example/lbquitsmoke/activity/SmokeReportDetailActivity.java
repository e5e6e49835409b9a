/*
 * Shows the user's smoking report in a WebView and sends button taps on to other screens. onCreate
 * sets the layout and calls initView, which binds the views and listeners, hides the next button
 * and the "more" link, builds the report URL from the stored user id and encryption key, sets up
 * WebView storage and caching, and starts the load. The WebViewClient hides the loading overlay
 * and reveals the hidden controls when a page finishes, or swaps an error view into the WebView's
 * parent when a load error is reported. onStart registers the activity with the shared
 * ActivityStack.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

/**
 * 
 * @ClassName: SmokeReportDetailActivity
 * @Description: 点击今日抽烟判断状态跳转
 *
 */
public class SmokeReportDetailActivity extends Activity implements View.OnClickListener{

	TextView txt_title,tv_target_method_more;
	TextView btn_smoke_record;
	ImageView btn_back;
	
	WebView webView_smoke_record;
	Button btn_next;
	ActivityStack activityStack;
	public String reportURL;
	public String encryption_key; 
	public String user_id;
	int diffDay;
	public String create_time;
	
	public String Smoke_count;
	public String suppress_count;
	
	RelativeLayout loading_over;
	int REPORT = 0;
	/**
	 * Both callbacks touch views that initView binds, so they depend on initView having run before
	 * any page event arrives.
	 */
	WebViewClient webClient = new WebViewClient() {
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 这里进行无网络或错误处理，具体可以根据errorCode的值进行判断，做跟详细的处理。
			showErrorPage();

		}

		// The next button and the "more" link stay hidden until a page load finishes, so the user
		// cannot move on before the report has loaded.
		public void onPageFinished(WebView view, String url) {
			loading_over.setVisibility(View.GONE);
			btn_next.setVisibility(View.VISIBLE);
			tv_target_method_more.setVisibility(View.VISIBLE);
		}
	};

	private View mErrorView;
	boolean mIsErrorPage;
	private WebSettings mWebSettings;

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
		activityStack.pushActivity(this);
	}

	
	/**
	 * Shows a toast with the system error text, not a dialog.
	 */
	void showDialog() {
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), this);
	}
	
	public void initView() {
		// Defaults to 0 when the launching intent has no REPORT extra.
		REPORT = getIntent().getIntExtra("REPORT", 0);
		webView_smoke_record = (WebView) findViewById(R.id.webView_smoke_record);
		txt_title = (TextView) findViewById(R.id.txt_title);
		btn_smoke_record = (TextView) findViewById(R.id.btn_smoke_record);
		tv_target_method_more = (TextView) findViewById(R.id.tv_target_method_more);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		loading_over = (RelativeLayout) findViewById(R.id.loading_over);

		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_smoke_record.setOnClickListener(this);
		tv_target_method_more.setOnClickListener(this);

		btn_next.setVisibility(View.GONE);
		tv_target_method_more.setVisibility(View.GONE);

		
		create_time = SaveUserInfo.getRegistTime(getApplicationContext());
		
		// The day count since registration is shifted by one, so a difference of 0 becomes day 1.
		diffDay = ToolUtils.getDiffDay(create_time, getApplicationContext());
		
		diffDay = diffDay + 1;
		
		txt_title.setText(this.getResources().getString(R.string.smoke_target_detail));
		
		Log.i("今日已抽==============",SaveUserInfo.getTodaySmokeNum(getApplicationContext()) + "");
		user_id = SaveUserInfo.getUserId(this);
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
		// For example, a user id of 42 and a key of abc give LB_SMOKE_RECODE_NEW +
		// "?userId=42&encryption_key=abc"; both values are appended as they are.
		String reportURL = ServerCommand.LB_SMOKE_RECODE_NEW + "?userId=" + user_id + "&"
				+ "encryption_key=" + encryption_key;

		
			
		WebSettings settings = webView_smoke_record.getSettings();
		settings.setJavaScriptEnabled(true);
		//使用localStorage则必须打开
		settings.setDomStorageEnabled(true);
		// 启用数据库
		settings.setDatabaseEnabled(true);
		 
		// getDir returns this app's private directory with that name and creates it if it does not
		// exist, so the database path always points to a real folder.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		
		// 设置数据库路径
		settings.setDatabasePath(dir);
		// 开启 Application Caches 功能 
		settings.setAppCacheEnabled(true); 
		
		// The application cache gets its own private directory, separate from the database folder.
		String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		
		settings.setAppCachePath(cacheDirPath); 
		webView_smoke_record.loadUrl(reportURL);
		
	
		webView_smoke_record.setWebViewClient(webClient);
		
		
	}
	
	/**
	 * Children are removed from index 0 until one is left, so only the last child survives. Then
	 * the error view is inserted at index 0. mErrorView is inflated once and reused, and if an
	 * earlier error put it at index 0 the loop detaches it first, because adding a view that still
	 * has a parent throws.
	 */
	protected void showErrorPage() {
			RelativeLayout webParentView = (RelativeLayout) webView_smoke_record
					.getParent();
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
	 * Clears the error flag and strips children from the front until one is left, which removes an
	 * error view that was inserted at index 0.
	 */
	protected void hideErrorPage() {
		LinearLayout webParentView = (LinearLayout) webView_smoke_record
				.getParent();
		mIsErrorPage = false;
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
	}

	/**
	 * Inflates the error layout lazily on first use and then keeps it for every later error.
	 */
	protected void initErrorPage() {
		if (mErrorView == null) {
			mErrorView = View.inflate(this, R.layout.activity_url_error, null);
		}
	}
	
	private PopupWindow popup;
	private View popupUI;
	
	public void createPopUp() {
		// 获取屏幕和PopupWindow的width和height
		LayoutInflater mLayoutInflater = LayoutInflater.from(this
				.getApplicationContext());
		// The content view is the anchor; showAtLocation needs a view attached to this window to
		// get its token.
		final View parent = this.findViewById(android.R.id.content);
		popupUI = mLayoutInflater.inflate(R.layout.layout_upload, null);
		// The popup is sized from the x and y of BLApplication.getWindowSize() and centered on
		// the content view.
		popup = new PopupWindow(popupUI,
				BLApplication.getWindowSize().x, 
				BLApplication.getWindowSize().y
		);
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Back closes this screen. Each other control starts another screen with an extra set to 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_next: {
				// The underscore class is the subclass generated by AndroidAnnotations, which is
				// the one that binds its views, so it is the one to start.
				Intent intent = new Intent(this.getApplicationContext(),
						UpdatePlanActivity_.class);
				intent.putExtra("planExeState", 0);
				startActivity(intent);

		}
			break;
		case R.id.btn_smoke_record: {
			Intent intentFillData = new Intent(this.getApplicationContext(),
					FillDataActivity.class);
			intentFillData.putExtra("REPORT", 0);
			startActivity(intentFillData);
		}
			break;
		case R.id.tv_target_method_more: {
			Intent intentMore = new Intent(this.getApplicationContext(),
					SmokeMoreDetailActivity.class);
			intentMore.putExtra("SMOKEMORE", 0);
			startActivity(intentMore);
		}
			break;

		}

	}


}
