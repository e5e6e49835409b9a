/*
 * Builds a forum screen with five text tabs over a ViewPager of five child fragments, and keeps
 * the tabs, the pager and a cursor bar in step. Tab index i, from 0 to 4, matches page i in
 * fragmentList: hot, new stories, smokers' circle, tease, feedback. A tab click only moves the
 * pager. The pager's listener then recolours the tabs when a page is selected and slides the
 * cursor, one fifth of the screen wide, as pages scroll. The views and the pager are built only on
 * the first onCreateView, while rootView is still null.
 */
package com.example.lbquitsmoke.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.adapter.CommunityFragmentPagerAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;

/**
 * 
 * 论坛（HOT，最新贴子，烟友圈，吐槽，反馈）
 * */
@EFragment
public class FragmentInteract extends BaseFragment {
	private TextView view_hot, view_new_story, view_smokers_circle, view_tease,view_feedback;
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentList;// Fragment队列
	/**
	 * Last selected page index, written only by onPageSelected.
	 */
	private int currIndex;// 当前页卡
	/**
	 * Cursor under the tabs; InitTextBar sets its width and onPageScrolled sets its left margin.
	 */
	private TextView barText;// 分割线
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is inherited and kept across calls, so a later onCreateView returns the same
		// view without rebuilding the listeners or the adapter.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.interact_fragment, container, false);
			view_hot = (TextView) rootView.findViewById(R.id.tv_hot);
			view_new_story = (TextView) rootView
					.findViewById(R.id.tv_new_story);
			view_smokers_circle = (TextView) rootView
					.findViewById(R.id.tv_smokers_circle);
			view_tease = (TextView) rootView.findViewById(R.id.tv_tease);
			view_feedback=(TextView) rootView.findViewById(R.id.tv_feedback);
			barText = (TextView) rootView.findViewById(R.id.cursor);
			mPager = (ViewPager) rootView.findViewById(R.id.viewpager);

			// The three init calls rely on the views found above; calling them earlier would hit
			// null fields.
			InitTextView();
			InitTextBar();
			InitViewPager();

		}
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	public void InitTextView() {
		// Each txListener constructor also recolours the tabs, so after these five calls the
		// feedback tab, index 4, is left blue.
		view_hot.setOnClickListener(new txListener(0));
		view_new_story.setOnClickListener(new txListener(1));
		view_smokers_circle.setOnClickListener(new txListener(2));
		view_tease.setOnClickListener(new txListener(3));
		view_feedback.setOnClickListener(new txListener(4));
		// These lines undo that by making the hot tab blue and the rest hint-coloured, matching
		// page 0.
		view_hot.setTextColor(getResources().getColor(R.color.main_blue_color));
		view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
		view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
		view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
		view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
	}

	public void InitTextBar() {

		Display currDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		int displayWidth = dm.widthPixels;
		// Integer division: a width of 1080 pixels gives 216 pixels per tab, and 1082 also gives
		// 216, dropping the remainder.
		int tabLineLength = displayWidth / 5; // 1/5屏幕宽
		ViewGroup.LayoutParams lp = barText.getLayoutParams();
		// Only the width changes here; the left margin keeps its layout value until the first
		// scroll.
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
	}

	public void InitViewPager() {
		fragmentList = new ArrayList<Fragment>();
		Fragment btFragment = new CommunityHotFragment();
		Fragment secondFragment = new CommunityNewStoryFragment();
		Fragment thirdFragment = new CommunitySmokeCircleFragment();
		Fragment fourthFragment=new CommunityTeaseFragment();
		Fragment fiveFragment=new CommunityFeedbackFragment();

		fragmentList.add(btFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		fragmentList.add(fourthFragment);
		fragmentList.add(fiveFragment);

		// The adapter gets the activity's fragment manager and the list in tab order, so page
		// positions equal tab indices.
		mPager.setAdapter(new CommunityFragmentPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragmentList));
		// Set before the listener is attached, so onPageSelected does not run for page 0 here; the
		// starting colours come from InitTextView.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * * 头标点击监听 * * */
	public class txListener implements View.OnClickListener {
		/**
		 * Page and tab index this listener was built for, fixed at construction.
		 */
		private int index = 0;

		/**
		 * Recolouring happens once, when InitTextView creates the listener, and not on click.
		 */
		public txListener(int i) {
			index = i;
			if (index==0)
			{
				view_hot.setTextColor(getResources().getColor(R.color.main_blue_color));
				view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
			}
			else if (index==1)
			{
				view_hot.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_new_story.setTextColor(getResources().getColor(R.color.main_blue_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
			}
			else if (index==2)
			{
				view_hot.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.main_blue_color));
				view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
			}
			else if (index==3)
			{
				view_hot.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_tease.setTextColor(getResources().getColor(R.color.main_blue_color));
				view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
			}
			else if (index==4)
			{
				view_hot.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_feedback.setTextColor(getResources().getColor(R.color.main_blue_color));
			}
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; tab colours change when the pager reports the new selection to
			// MyOnPageChangeListener.
			mPager.setCurrentItem(index);	
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// currIndex is the selected page, whose tab is coloured below.
			currIndex = arg0;
			// Exactly one tab turns blue for indices 0 to 4; any other index leaves the colours as
			// they were.
			if (currIndex==0)
			{
				view_hot.setTextColor(getResources().getColor(R.color.main_blue_color));
				view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
			}
			else if (currIndex==1)
			{
				view_hot.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_new_story.setTextColor(getResources().getColor(R.color.main_blue_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
			}
			else if (currIndex==2)
			{
				view_hot.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.main_blue_color));
				view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
			}
			else if (currIndex==3)
			{
				view_hot.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_tease.setTextColor(getResources().getColor(R.color.main_blue_color));
				view_feedback.setTextColor(getResources().getColor(R.color.hint_text_color));
			}else if (currIndex==4)
			{
				view_hot.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_new_story.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_smokers_circle.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_tease.setTextColor(getResources().getColor(R.color.hint_text_color));
				view_feedback.setTextColor(getResources().getColor(R.color.main_blue_color));
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			// The cast needs barText's parent to be a LinearLayout.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();

			// The cursor follows the scroll, whichever page was selected: margin = (arg0 + arg1) *
			// width. With a width of 216, arg0 1 and arg1 0.5, the margin is 324.
			ll.leftMargin = (int) ((arg0 * barText.getWidth() + barText.getWidth() * arg1));
			barText.setLayoutParams(ll);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
