package com.example.lbquitsmoke.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 主界面各标签页的基类：rootView 保存已建好的页面，再次显示时直接复用
 */
public class BaseFragment extends Fragment {
	protected View rootView;
}
