/*
 * Keeps a vertical stack inside a scroll view that alternates editable text boxes and image views,
 * and the stack always ends with a text box. insertImage appends an image tagged with its path and
 * then a fresh box. getRichEditData walks the stack in order, joining all the text and collecting
 * the tags. Each touch-down notifies an optional listener, and touches can be blocked entirely.
 */
package com.example.lbquitsmokecom.androidrichtexteditor.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文混排编辑器：文字框与插入的图片依次排列，每插一张图后面接一个新的文字框。
 * getRichEditData 取出全部文字("text")和图片的本地路径("imgUrls")。
 */
public class RichTextEditor extends ScrollView {

	public interface LayoutClickListener {
		void layoutClick();
	}

	/**
	 * Sole child of the ScrollView, which takes only one child; every box and image goes in here.
	 */
	private LinearLayout allLayout;
	private LayoutClickListener layoutClickListener;
	private boolean intercept;

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		allLayout = new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		addView(allLayout);
		addEditText().setHint("内容");
	}

	public void setLayoutClickListener(LayoutClickListener layoutClickListener) {
		this.layoutClickListener = layoutClickListener;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	/** 在末尾插入一张本地图片，图片后接一个新的文字框 */
	public void insertImage(String localPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of each side, so a 4000x3000 photo becomes 1000x750.
		options.inSampleSize = 4;
		ImageView image = new ImageView(getContext());
		image.setAdjustViewBounds(true);
		image.setImageBitmap(BitmapFactory.decodeFile(localPath, options));
		// getRichEditData reads this tag back for every non-text child.
		image.setTag(localPath);
		allLayout.addView(image);
		addEditText().requestFocus();
	}

	public Map<String, Object> getRichEditData() {
		StringBuilder text = new StringBuilder();
		List<String> imgUrls = new ArrayList<String>();
		for (int i = 0; i < allLayout.getChildCount(); i++) {
			View child = allLayout.getChildAt(i);
			if (child instanceof EditText) {
				text.append(((EditText) child).getText());
			} else {
				imgUrls.add((String) child.getTag());
			}
		}
		Map<String, Object> data = new HashMap<String, Object>();
		// Text from all boxes is joined with no separator, and the value stored is the
		// StringBuilder itself.
		data.put("text", text);
		data.put("imgUrls", imgUrls);
		return data;
	}

	private EditText addEditText() {
		EditText editText = new EditText(getContext());
		editText.setBackgroundDrawable(null);
		allLayout.addView(editText);
		return editText;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && layoutClickListener != null) {
			layoutClickListener.layoutClick();
		}
		return intercept || super.onInterceptTouchEvent(ev);
	}
}
