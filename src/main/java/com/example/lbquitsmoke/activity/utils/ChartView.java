/*
 * An empty View that draws nothing; its two-argument constructor lets it be inflated from XML.
 */
package com.example.lbquitsmoke.activity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表视图（更新计划页只留有字段，未使用）
 */
public class ChartView extends View {

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
