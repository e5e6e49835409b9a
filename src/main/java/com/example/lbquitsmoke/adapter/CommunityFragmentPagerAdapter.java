/*
 * Serves pages straight from the given fragment list, which is kept by reference rather than
 * copied.
 */
package com.example.lbquitsmoke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 论坛、我的话题的页卡适配器：第 i 页即队列中的第 i 个 Fragment
 */
public class CommunityFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentList;

	public CommunityFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager caches fragments by position once they are created, so the list order must
		// stay fixed after pages are shown.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
