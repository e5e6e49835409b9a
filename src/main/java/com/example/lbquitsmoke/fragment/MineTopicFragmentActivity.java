/*
 * Shows three tabs (posts, replies and the MineShitFragment list) in a ViewPager, with three text
 * labels above and an underline bar one third of the screen wide. Tapping a label moves the pager
 * to that index; onPageSelected recolours the labels and onPageScrolled slides the underline's
 * left margin along with the swipe. currIndex, set in onPageSelected, is the state both listeners
 * share. onCreate finds the views before InitTextView, InitTextBar and InitViewPager run, since
 * all three use them.
 */
package com.example.lbquitsmoke.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.adapter.CommunityFragmentPagerAdapter;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;

import java.util.ArrayList;

public class MineTopicFragmentActivity extends FragmentActivity{
	private ViewPager mPager;//页卡内容
	private ArrayList<Fragment> fragmentList;
	private TextView barText;
	private TextView tv_post, tv_reply, tv_shit, unread_topic_number;
	/**
	 * Index of the selected page; 0 at start, matching the first page set in InitViewPager.
	 */
	private int currIndex;
	ActivityStack activityStack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_fragment);
        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        tv_shit = (TextView) findViewById(R.id.tv_shit);
        unread_topic_number = (TextView) findViewById(R.id.unread_topic_number);
        barText = (TextView) findViewById(R.id.cursora);
        mPager = (ViewPager) findViewById(R.id.viewpager);    
        InitTextView();//初始化选项卡文字
        InitTextBar();
        InitViewPager();//即分别初始化 ViewPager和FragmentList
	}
	
	@Override
	public void onStart() {
		super.onStart();	
		// The activity is pushed onto the ActivityStack singleton on each start, not only on
		// create.
		activityStack=ActivityStack.getInstance();
		activityStack.pushActivity(this);
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		}
		
	public void InitTextView() {
		tv_post.setOnClickListener(new txListener(0));
		tv_reply.setOnClickListener(new txListener(1));
		tv_shit.setOnClickListener(new txListener(2));
		// These colours must be set after the listeners are built, because each txListener
		// constructor recolours the labels and the last one built (index 2) would leave tv_shit
		// highlighted.
		tv_post.setTextColor(getResources().getColor(R.color.main_blue_color));
		tv_reply.setTextColor(getResources().getColor(R.color.hint_text_color));
		tv_shit.setTextColor(getResources().getColor(R.color.hint_text_color));
		// The unread badge shows only when the stored count is not 0.
		if(SaveUserInfo.getFeebackMeNotLooknum(getApplicationContext())==0){
			unread_topic_number.setVisibility(View.GONE);
		}else{
			unread_topic_number.setVisibility(View.VISIBLE);
		}
	}	
	
	  /**
	   * Maps a label to its page index; the constructor also recolours the labels for that index.
	   */
	  public class txListener implements View.OnClickListener {
	        private int index = 0;
	        public txListener(int i) {
	            index = i;
	            if (index == 0) {
	            	tv_post.setTextColor(getResources().getColor(R.color.main_blue_color));
	        		tv_reply.setTextColor(getResources().getColor(R.color.hint_text_color));
	        		tv_shit.setTextColor(getResources().getColor(R.color.hint_text_color));
				} else if (index == 1) {
					tv_post.setTextColor(getResources().getColor(R.color.hint_text_color));
	        		tv_reply.setTextColor(getResources().getColor(R.color.main_blue_color));
	        		tv_shit.setTextColor(getResources().getColor(R.color.hint_text_color));
				} else if (index == 2) {
					tv_post.setTextColor(getResources().getColor(R.color.hint_text_color));
	        		tv_reply.setTextColor(getResources().getColor(R.color.hint_text_color));
	        		tv_shit.setTextColor(getResources().getColor(R.color.main_blue_color));
				}
	        }

	        @Override
	        public void onClick(View v) {
	            // A tap only moves the pager; the labels are recoloured by onPageSelected when the
	            // page changes.
	            mPager.setCurrentItem(index);
	        }
	    };
	    
	    public void InitTextBar() {
	        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
	        DisplayMetrics metrics = new DisplayMetrics();
	        currDisplay.getMetrics(metrics);
	        // On a screen 1080 px wide the bar gets 360 px, one label's width.
	        int one = metrics.widthPixels / 3; //设置下划线的宽度为屏幕的1/3
	        ViewGroup.LayoutParams linearParams = barText.getLayoutParams(); //取控件textView当前的布局参数 
	        linearParams.width = one;// 控件的宽强制设成一样大小
	        barText.setLayoutParams(linearParams);

	    }
	    
	    public void InitViewPager() {
    	fragmentList = new ArrayList<Fragment>();
    	Fragment postTopic = new MinePostFragment();
    	Fragment replyTopic = new MineReplyFragment();
    	Fragment shitTopic = new MineShitFragment();
     	fragmentList.add(postTopic);
    	fragmentList.add(replyTopic);
    	fragmentList.add(shitTopic);
    	// List order sets the page indices: 0 posts, 1 replies, 2 MineShitFragment, matching the
    	// txListener indices.
    	mPager.setAdapter(new CommunityFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
    	mPager.setCurrentItem(0);//当前页设为第一页
    	mPager.setOnPageChangeListener(new MyOnPageChangeListener());        
	    }
	    
	    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	        @Override
	        public void onPageScrollStateChanged(int arg0) {        	
	        }

	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) {
	            // The cast needs barText's parent to be a RelativeLayout. arg0 is the leftmost
	            // visible page and arg1 the offset into the swipe.
	            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) barText.getLayoutParams(); //取控件textView当前的布局参数 
	                if(currIndex == arg0){
	                    // Swiping forward from page 0 with a 360 px bar and arg1 0.5 gives 0*360 +
	                    // 0.5*360 = 180 px.
	                    linearParams.leftMargin = (int) (currIndex * barText.getWidth() + barText.getWidth()* arg1);
	                    }
	                else if(currIndex > arg0){
	                    // Swiping back from page 1 to 0 with arg1 0.75 gives 1*360 - 0.25*360 =
	                    // 270 px.
	                    linearParams.leftMargin = (int) (currIndex * barText.getWidth() - (1-arg1) * barText.getWidth());
	                }
	                    barText.setLayoutParams(linearParams);//使下划线平移到点击位置
	            }

	        @Override
	        public void onPageSelected(int arg0) {
	            // currIndex only changes here, so onPageScrolled measures from the last selected
	            // page.
	            currIndex = arg0;
	            if(currIndex == 0){
	            	tv_post.setTextColor(getResources().getColor(R.color.main_blue_color));
	        		tv_reply.setTextColor(getResources().getColor(R.color.hint_text_color));
	        		tv_shit.setTextColor(getResources().getColor(R.color.hint_text_color));
	            }
	            else if(currIndex == 1){
	            	tv_post.setTextColor(getResources().getColor(R.color.hint_text_color));
	        		tv_reply.setTextColor(getResources().getColor(R.color.main_blue_color));
	        		tv_shit.setTextColor(getResources().getColor(R.color.hint_text_color));
	            }
	            else if(currIndex == 2){
	            	tv_post.setTextColor(getResources().getColor(R.color.hint_text_color));
	        		tv_reply.setTextColor(getResources().getColor(R.color.hint_text_color));
	        		tv_shit.setTextColor(getResources().getColor(R.color.main_blue_color));
	            }
	          }

	    }

		/**
		 * Closes the activity; the View parameter gives it the form a layout onClick attribute
		 * needs.
		 */
		public void back(View view){
			finish();
		}
}
