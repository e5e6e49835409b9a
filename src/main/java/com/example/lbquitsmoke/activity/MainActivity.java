/*
 * Hosts four tab fragments inside rel_main and builds a matching row of tab buttons in tab_bg.
 * Tapping tab i calls showTab(i), which marks only that button as selected. In one transaction it
 * then adds the chosen fragment the first time or shows it afterwards, and hides every other
 * fragment already added.
 */
package com.example.lbquitsmoke.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.fragment.FragmentInteract_;
import com.example.lbquitsmoke.fragment.FragmentMine_;
import com.example.lbquitsmoke.fragment.FragmentPK_;
import com.example.lbquitsmoke.fragment.FragmentQuitsmoke_;

/**
 * 登录、注册后进入的主界面：底部标签栏切换各个标签页
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Order matters: the layout at index i becomes child i of tab_bg and must line up with
	 * tabFragments[i].
	 */
	private static final int[] TAB_LAYOUTS = { R.layout.quitsmoke_tab, R.layout.pk_tab, R.layout.interact_tab, R.layout.mine_tab };
	// 各标签页：戒烟、PK、社区、我的
	private final Fragment[] tabFragments = { FragmentQuitsmoke_.builder().build(), FragmentPK_.builder().build(), FragmentInteract_.builder().build(), FragmentMine_.builder().build() };
	private LinearLayout tab_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tab_bg = (LinearLayout) findViewById(R.id.tab_bg);
		for (int i = 0; i < TAB_LAYOUTS.length; i++) {
			final int index = i;
			View tab = getLayoutInflater().inflate(TAB_LAYOUTS[i], tab_bg, false);
			// Zero width with weight 1 splits the bar evenly, so each of the four tabs takes a
			// quarter.
			tab_bg.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		showTab(0);
	}

	// 切换标签页：加到 rel_main 里，显示选中的，隐藏其他的
	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabFragments.length; i++) {
			Fragment fragment = tabFragments[i];
			tab_bg.getChildAt(i).setSelected(i == index);
			// Fragments are hidden rather than removed, so each one is created and added once and
			// keeps its views while another tab is showing.
			if (i == index && !fragment.isAdded()) {
				transaction.add(R.id.rel_main, fragment);
			} else if (i == index) {
				transaction.show(fragment);
			} else if (fragment.isAdded()) {
				transaction.hide(fragment);
			}
		}
		transaction.commit();
	}
}
