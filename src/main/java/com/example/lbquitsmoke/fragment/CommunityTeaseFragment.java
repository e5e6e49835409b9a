/*
 * Hosts a web page in a WebView and manages its loading, offline and error states. onCreateView
 * only inflates the layout and finds the WebView and two overlay layouts. Each onStart checks the
 * network and either shows the no-content layout or hides both overlays and calls initView.
 * initView reads the user id and key, configures scripting, DOM storage and the app cache, and
 * loads a URL built from the user id. On a load error the WebViewClient swaps a lazily inflated
 * error view into the WebView's parent, and it hides the loading overlay when a page finishes.
 */
package com.example.lbquitsmoke.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.ServerCommand;

public class CommunityTeaseFragment extends Fragment
{
	
	WebView webViewTree;
	
	private View mErrorView;

	boolean mIsErrorPage;
	
	/**
	 * Static, so the value is shared by every instance of this fragment and overwritten on each
	 * initView call.
	 */
	private static String user_id;
	//----------添加token---------------
	private static String encryption_key;
	
	private WebSettings mWebSettings;
	
	RelativeLayout loading_over,rel_nocontent;
	
	public CommunityTeaseFragment()
	{
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		
		final View rootView = inflater.inflate(R.layout.community_feedback, container, false);
		webViewTree = (WebView) rootView.findViewById(R.id.webViewTree);
		
		loading_over = (RelativeLayout) rootView.findViewById(R.id.loading_over);
		
		rel_nocontent = (RelativeLayout) rootView.findViewById(R.id.rel_nocontent);
		
		return rootView;
	}
	
	
	
	public void initView()
	{
		
		//用户id
		user_id = SaveUserInfo.getUserId(getActivity());
		//传送密钥
		encryption_key = ToolUtils.getEncryptionKey(getActivity());
		// The URL is the server constant, then the user id, then "&ridiculeTopicId=" with nothing
		// after the equals sign, so that parameter is sent empty.
		String url = ServerCommand.LB_TEASTE_LIST+SaveUserInfo.getUserId(getActivity())+"&"+"ridiculeTopicId=";
		
		mWebSettings = webViewTree.getSettings();
		// 使得webview，支持javascript脚本语言
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 is 8,388,608 bytes.
		mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓冲大小，8M
		String appCachePath = getActivity().getDir("cache", 0).getPath();
		mWebSettings.setAppCachePath(appCachePath);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		webViewTree.loadUrl(url);
		
		webViewTree.setWebViewClient(webClient);
		webViewTree.setWebChromeClient(m_chromeClient);
		
	}
	

	@Override
	public void onStart()
	{
		super.onStart();
		// Because this runs on every start, each return to the fragment with a network reapplies
		// the settings and reloads the URL.
		if (!ToolUtils.checkNet(getActivity()))
		{
			// Offline, only rel_nocontent changes; loading_over keeps whatever visibility it had.
			rel_nocontent.setVisibility(View.VISIBLE);
		} else
		{
			rel_nocontent.setVisibility(View.GONE);
			loading_over.setVisibility(View.GONE);
			initView();
		}
		
	}
	
	WebViewClient webClient = new WebViewClient()
	{
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,String failingUrl)
		{
			showErrorPage();
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			loading_over.setVisibility(View.GONE);
		}
	};
	
	protected void showErrorPage()
	{
		final RelativeLayout webParentView = (RelativeLayout) webViewTree.getParent();
		initErrorPage();// 初始化自定义页面
		// Removes children from the front until one is left, so the last child is kept; with three
		// children two are removed, then the error view goes in at index 0, leaving two.
		while (webParentView.getChildCount() > 1)
		{
			webParentView.removeViewAt(0);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		webParentView.addView(mErrorView, 0, lp);
		mIsErrorPage = true;
	}

	protected void hideErrorPage()
	{
		final LinearLayout webParentView = (LinearLayout) webViewTree.getParent();
		mIsErrorPage = false;
		while (webParentView.getChildCount() > 1)
		{
			webParentView.removeViewAt(0);
		}
	}

	protected void initErrorPage()
	{
		// The error view is inflated once and reused on later errors.
		if (mErrorView == null)
		{
			mErrorView = View.inflate(getActivity(), R.layout.activity_url_error, null);
		}
	}

	private WebChromeClient m_chromeClient = new WebChromeClient()
	{
		// 设置缓冲大小
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded,long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the space asked for: a request of 4 MB sets the quota to 8 MB.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
	};
	
	@Override
	public void onResume() {
        super.onResume();
    }


	

}
