/*
 * Subclasses inflate into rootView once and return that same view on later onCreateView calls.
 */
package com.example.lbquitsmoke.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 标签页的基类：rootView 保存第一次创建的界面，之后再显示时直接返回它
 */
public class BaseFragment extends Fragment {
	protected View rootView;
}
