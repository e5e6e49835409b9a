package com.example.lbquitsmoke.widget;

/**
 * 下拉刷新、上拉加载的布局（此处只有监听接口）
 */
public class PullToRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
