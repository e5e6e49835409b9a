/*
 * Reports whether the list sits exactly at its top or bottom edge, so an enclosing pull layout may
 * start a pull-down or pull-up; an empty list allows both.
 */
package com.example.lbquitsmoke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * PullToRefreshLayout 里的列表：在顶端时可下拉刷新，在底端时可上拉加载更多
 */
public class PullableListView extends ListView {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean canPullDown() {
		View first = getChildAt(0);
		// && binds tighter than ||, so the position and top checks apply together.
		return getCount() == 0 || first == null || getFirstVisiblePosition() == 0 && first.getTop() >= 0;
	}

	public boolean canPullUp() {
		View last = getChildAt(getChildCount() - 1);
		return getCount() == 0 || last == null
				|| getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getHeight();
	}
}
