/*
 * Opens a single page in a full-screen WebView. The URL is chosen by the type extra and built from
 * the id extra, the stored user id and the encryption key.
 */
package com.example.lbquitsmoke.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.ServerCommand;

/**
 * 帖子详情：type 为 community 时 id 是帖子 id，communityBanner 时 id 是广告的链接，shit 时 id 是吐槽话题 id
 */
public class CommunityDetailActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		String id = getIntent().getStringExtra("id");
		String type = getIntent().getStringExtra("type");
		String userId = SaveUserInfo.getUserId(this);
		String url;
		// Any type other than communityBanner or shit, including a missing one, falls through to
		// the article detail URL.
		if ("communityBanner".equals(type)) {
			url = id;
		} else if ("shit".equals(type)) {
			url = ServerCommand.LB_TEASTE_LIST + userId + "&ridiculeTopicId=" + id;
		} else {
			url = ServerCommand.LB_ARTICLE_DETAIL + "id=" + id + "&userId=" + userId
					+ "&encryption_key=" + ToolUtils.getEncryptionKey(this);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
