/*
 * Replaces only the height measurement of a GridView and leaves width handling to the superclass.
 */
package com.example.Gride.LookImgs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表行里的图片网格：不自己滚动，高度撑开到显示全部图片
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in its top two bits, so the largest size it can carry is
		// Integer.MAX_VALUE shifted right by two. AT_MOST with that size lets every row count
		// toward the height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
