/*
 * Wraps child views so that after setIntercept(true) this layout claims every touch and none
 * reaches the children; false restores normal dispatch.
 */
package com.example.lbquitsmokecom.androidrichtexteditor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可锁定的布局：setIntercept(true) 后拦下所有触摸，里面的控件不能再编辑
 */
public class InterceptLinearLayout extends LinearLayout {
	private boolean intercept;

	public InterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return intercept || super.onInterceptTouchEvent(ev);
	}
}
