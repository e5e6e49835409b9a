/*
 * Shows a list of positions in a grid, with four radio buttons each paired with an indicator
 * image. onStart registers the screen with ActivityStack and syncs the indicators with the checked
 * buttons. It then shows a no-network alert, or fetches position info in the background and passes
 * it to the UI thread, which binds a GridAdapter or toasts the server's msginfo. The radio click
 * handlers keep exactly one indicator visible.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.adapter.GridAdapter;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.net.msg.user.PositionMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_position_info)
public class PositionInfoActivity extends Activity{
	
	ActivityStack activityStack;
	
	@ViewById(R.id.btn_back)
	ImageView btn_back;//返回
	@ViewById(R.id.radio_years1)
	RadioButton radio0_years1;//1年
	@ViewById(R.id.radio_years2)
	RadioButton radio_years2;//2年
	@ViewById(R.id.radio_years3)
	RadioButton radio0_years3; 
	@ViewById(R.id.radio_years4)
	RadioButton radio0_years4; 
	
	@ViewById(R.id.img_mine_years1)
	ImageView img_mine_years1;//1年
	@ViewById(R.id.img_mine_years2)
	ImageView img_mine_years2;//2年
	@ViewById(R.id.img_mine_years3)
	ImageView img_mine_years3;
	@ViewById(R.id.img_mine_years4)
	ImageView img_mine_years4;

	@ViewById(R.id.gridview_pos)
	GridView gridview_pos;
	
	GridAdapter gridAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// The screen is pushed onto ActivityStack on every onStart.
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(PositionInfoActivity.this);
		initView();
		
		// When there is no network, only the alert is shown and no fetch starts, so the grid keeps
		// whatever adapter it had before.
		if(!ToolUtils.checkNet(PositionInfoActivity.this)){
			ToolUtils.alertDialog(PositionInfoActivity.this);
		}else{
			getPositionResponse();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/**
	 * Called on every onStart: the indicator follows the checked radio button.
	 */
	public void initView(){
		// When no button is checked, all four indicators end up INVISIBLE. INVISIBLE keeps their
		// layout space, so the row does not shift as they toggle.
		img_mine_years1.setVisibility(radio0_years1.isChecked() ? View.VISIBLE : View.INVISIBLE);
		img_mine_years2.setVisibility(radio_years2.isChecked() ? View.VISIBLE : View.INVISIBLE);
		img_mine_years3.setVisibility(radio0_years3.isChecked() ? View.VISIBLE : View.INVISIBLE);
		img_mine_years4.setVisibility(radio0_years4.isChecked() ? View.VISIBLE : View.INVISIBLE);
	}

	@Click
	void btn_back(){
		PositionInfoActivity.this.finish();
	}
	
	@Click
	void radio_years1(){
		img_mine_years1.setVisibility(View.VISIBLE);
		img_mine_years2.setVisibility(View.INVISIBLE);
		img_mine_years3.setVisibility(View.INVISIBLE);
		img_mine_years4.setVisibility(View.INVISIBLE);
	}
	
	
	@Click
	void radio_years2(){
		img_mine_years1.setVisibility(View.INVISIBLE);
		img_mine_years2.setVisibility(View.VISIBLE);
		img_mine_years3.setVisibility(View.INVISIBLE);
		img_mine_years4.setVisibility(View.INVISIBLE);
	}
	
	@Click
	void radio_years3(){
		img_mine_years1.setVisibility(View.INVISIBLE);
		img_mine_years2.setVisibility(View.INVISIBLE);
		img_mine_years3.setVisibility(View.VISIBLE);
		img_mine_years4.setVisibility(View.INVISIBLE);
	}
	
	@Click
	void radio_years4(){
		img_mine_years1.setVisibility(View.INVISIBLE);
		img_mine_years2.setVisibility(View.INVISIBLE);
		img_mine_years3.setVisibility(View.INVISIBLE);
		img_mine_years4.setVisibility(View.VISIBLE);
	}
	

@Background
void getPositionResponse(){
	
	// A blocking call made on the background thread; the response must not be null, because
	// getPositionUpdate reads its msg field directly.
	PositionMsgS2C positionResponse = LBDataManager.getPositionInfo(getApplicationContext());
	getPositionUpdate(positionResponse);
	
}
@UiThread
void getPositionUpdate(PositionMsgS2C positionResponse ){
	// msg 0 means success. A new adapter is built and bound on each successful fetch, and one
	// fetch happens on every onStart.
	if(positionResponse.msg ==0 ){
		gridAdapter = new GridAdapter(getApplicationContext());
		gridAdapter.bindData(positionResponse.title);
		gridview_pos.setAdapter(gridAdapter);
	}else{
		DisplayUtil.showToast(positionResponse.msginfo, getApplicationContext());
	}
}

}
