package com.example.lbquitsmoke.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 标签页的基类：rootView 只创建一次，切回标签时沿用
 */
public class BaseFragment extends Fragment {
	protected View rootView;
}
