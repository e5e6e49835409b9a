/*
 * Draws a ring whose stroke is one tenth of the view's shorter side: a gray full circle, a colored
 * arc, and the value as text. update stores value and max and requests a redraw.
 */
package com.example.lbquitsmoke.activity.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 健康指数圆环：灰色底环上按 value/max 画出彩色弧，中间写数值
 */
public class RegistHealthCircleBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int value;
	private int max = 10;

	public RegistHealthCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void update(int value, int max) {
		this.value = value;
		this.max = max;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x2e, 0x9e, 0x5b));
		// Starts at the top and sweeps clockwise by value/max of a full turn; for example 7 of 10
		// gives 252 degrees, and a max of 0 draws no arc.
		canvas.drawArc(oval, -90, max == 0 ? 0 : 360f * value / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(stroke * 3);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
		// In a 200 by 200 view the stroke is 20, so the text is 60 px with its baseline 20 px
		// below center.
		canvas.drawText(String.valueOf(value), getWidth() / 2f, getHeight() / 2f + stroke, paint);
	}
}
