/*
 * Shows four radio options, each with a marker image that is visible only while its option is
 * checked, and fills a grid with eight labelled icons once a server request succeeds.
 * AndroidAnnotations generates a subclass that sets the layout, binds the @ViewById fields and
 * routes the @Click methods. onStart registers the activity with ActivityStack and calls initView
 * to sync the markers and build the grid data. It then either shows a no-network alert or fetches
 * position info on a background thread and passes the result to getPositionUpdate on the UI
 * thread. onResume and onPause forward lifecycle events to JPush.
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
import com.example.lbquitsmoke.adapter.SymptomGridAdapter;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.net.msg.user.PositionMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 该activity设置抽烟症状
 */
@EActivity(R.layout.activity_symptom_info)
public class SymptomTypeInfoActivity extends Activity{
	@ViewById(R.id.btn_back)
	ImageView btn_back;
	@ViewById(R.id.gridview_pos)
	GridView gridview_pos;
	SymptomGridAdapter gridAdapter;
	@ViewById(R.id.img_mine_years1)
	ImageView img_mine_years1;
	@ViewById(R.id.img_mine_years2)
	ImageView img_mine_years2;
	@ViewById(R.id.img_mine_years3)
	ImageView img_mine_years3;
	@ViewById(R.id.img_mine_years4)
	ImageView img_mine_years4;
	/**
	 * These field names differ from their view ids, so the explicit id in the annotation is what
	 * binds each field.
	 */
	@ViewById(R.id.radio_years1)
	RadioButton radio0_years1;
	
	@ViewById(R.id.radio_years2)
	RadioButton radio_years2;
	
	@ViewById(R.id.radio_years3)
	RadioButton radio0_years3;
	
	@ViewById(R.id.radio_years4)
	RadioButton radio0_years4;
	/**
	 * These are parallel arrays: index i of icon and name together describe one grid cell, and
	 * both are passed to bindData.
	 */
	private Integer[] icon;
	private String[] name;
	ActivityStack activityStack;
	
	/**
	 * The generated subclass sets the layout and binds the views around this call, so the fields
	 * are non-null by the time onStart runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
		// Runs on every start; the marker image follows the checked option.
		initView();
		
		// When there is no network, the request is skipped and the grid stays empty for this
		// start.
		if(!ToolUtils.checkNet(this)){
			ToolUtils.alertDialog(this);
		}else{
			getPositionResponse();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 2 在此处调用jpush统计分析
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 1 在此处调用jpush统计分析
		JPushInterface.onPause(this);
	}
	
	public void initView() {
		img_mine_years1.setVisibility(radio0_years1.isChecked() ? View.VISIBLE : View.INVISIBLE);
		img_mine_years2.setVisibility(radio_years2.isChecked() ? View.VISIBLE : View.INVISIBLE);
		img_mine_years3.setVisibility(radio0_years3.isChecked() ? View.VISIBLE : View.INVISIBLE);
		img_mine_years4.setVisibility(radio0_years4.isChecked() ? View.VISIBLE : View.INVISIBLE);
		
		// Rebuilt on every start. All eight cells use the same launcher drawable.
		icon = new Integer[8];
		
		
		icon[0] = R.drawable.ic_launcher;
		icon[1] = R.drawable.ic_launcher;
		icon[2] = R.drawable.ic_launcher;
		icon[3] = R.drawable.ic_launcher;
		icon[4] = R.drawable.ic_launcher;
		icon[5] = R.drawable.ic_launcher;
		icon[6] = R.drawable.ic_launcher;
		icon[7] = R.drawable.ic_launcher;
		
		name = new String[8];
		name[0] = "开换锁";
		name[1] = "通下水";
		name[2] = "修灯具";
		name[3] = "修电脑";
		name[4] = "修加点";
		name[5] = "修空调"; 
		name[6] = "修水暖";
		name[7] = "洗油烟机";
		
	}
	
	@Click
	void btn_back(){
		this.finish();
	}
	
	/**
	 * Each radio handler shows its own marker and hides the other three, which matches the rule
	 * initView applies from the checked state.
	 */
	@Click
	void radio_years1(){
		this.img_mine_years1.setVisibility(View.VISIBLE);
		this.img_mine_years2.setVisibility(View.INVISIBLE);
		this.img_mine_years3.setVisibility(View.INVISIBLE);
		this.img_mine_years4.setVisibility(View.INVISIBLE);
	}
	
	@Click
	void radio_years2(){
		this.img_mine_years1.setVisibility(View.INVISIBLE);
		this.img_mine_years2.setVisibility(View.VISIBLE);
		this.img_mine_years3.setVisibility(View.INVISIBLE);
		this.img_mine_years4.setVisibility(View.INVISIBLE);
	}
	
	@Click
	void radio_years3(){
		this.img_mine_years1.setVisibility(View.INVISIBLE);
		this.img_mine_years2.setVisibility(View.INVISIBLE);
		this.img_mine_years3.setVisibility(View.VISIBLE);
		this.img_mine_years4.setVisibility(View.INVISIBLE);
	}
	
	@Click
	void radio_years4(){
		this.img_mine_years1.setVisibility(View.INVISIBLE);
		this.img_mine_years2.setVisibility(View.INVISIBLE);
		this.img_mine_years3.setVisibility(View.INVISIBLE);
		this.img_mine_years4.setVisibility(View.VISIBLE);
	}
	
	// 获取位置信息，这是一个异步过程
	@Background
	void getPositionResponse() {
		
		// 发送请求提交数据
		PositionMsgS2C positionResponse = LBDataManager
				.getPositionInfo(getApplicationContext());

		// 更新界面显示
		getPositionUpdate(positionResponse);

	}

	/**
	 * Generated code posts this call to the main thread, which is required because it touches the
	 * GridView. A msg of 0 fills the grid from the arrays built in initView; any other value shows
	 * msginfo as a toast.
	 */
	@UiThread
	void getPositionUpdate(PositionMsgS2C positionResponse) {
		if (positionResponse.msg == 0) {
			gridAdapter  = new SymptomGridAdapter(this.getApplicationContext());
			gridAdapter.bindData(name,icon);
            gridview_pos.setAdapter(gridAdapter);
		} else {
			DisplayUtil.showToast(positionResponse.msginfo,this.getApplicationContext());
		}
	}
	
}
