/*
 * Lets the user pick a new daily cigarette target on a horizontal ruler and submit it as an
 * updated quit plan. On each resume, initView loads stored user data and starts a background fetch
 * of target advice; its UI-thread callback fills in the stats, builds the ruler once and scrolls
 * it to the advised number. The chosen value is kept in static smoke_day_num_target, which both
 * the advice callback and the ruler's touch handler write and the confirm dialog reads when it
 * submits. updateSmokePlan sends the request off the UI thread, then updateSmokePlaUpdate saves
 * the new number and finishes on success. When planExeState is 1 or 2, leaving by back or the back
 * button goes through a dialog instead of finishing directly.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ChartView;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.QuitSmokeTargetAdviceS2C;
import com.example.lbquitsmoke.net.msg.user.UpdateSmokePlanMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 更新戒烟计划
 *
 */
@EActivity(R.layout.activity_update_plan)
public class UpdatePlanActivity extends Activity {

	/**
	 * These view fields are injected by the AndroidAnnotations generated subclass once the layout
	 * is set, so the code here touches them only from onResume onward.
	 */
	@ViewById(R.id.btn_back)
	ImageView btn_back;

	@ViewById(R.id.tv_message_hint)
	TextView tv_message_hint;
	
	@ViewById(R.id.tv_target_method_more)
	TextView tv_target_method_more;	

	@ViewById(R.id.tv_target_num)
	TextView tv_target_num;

	@ViewById(R.id.tv_ongoing)
	TextView tv_ongoing;

	@ViewById(R.id.tv_hint_overtime)
	TextView tv_hint_overtime;

	@ViewById(R.id.tv_hint_title)
	TextView tv_hint_title;

	@ViewById(R.id.tv_plan_title)
	TextView tv_plan_title;

	@ViewById(R.id.tv_level_smokers)
	TextView tv_level_smokers;
	
	@ViewById(R.id.img_rotation1)
	ImageView img_rotation1;
	
	@ViewById(R.id.img_rotation2)
	ImageView img_rotation2;
		
	
	private double  width_num; 
	private double  fDensity_num; 
	private double  fDensity; 
	private DisplayMetrics displaysMetrics;   
	private double  width; 
	ChartView view;
	ActivityStack activityStack;
	/**
	 * Read from the intent extra in initView, defaulting to 0; values 1 and 2 switch the back
	 * behaviour and the dialog texts.
	 */
	int planExeState;
	/**
	 * Written on the background thread just before the success callback runs, which saves and
	 * shows it.
	 */
	private String updateSmokeNum;
	/**
	 * The target saved before this screen opened; the back dialog resubmits it, so the plan is
	 * sent again with its current number.
	 */
	private String currentSmokeNum;

	private LinearLayout all_layout;
	private View popupUI;

	private PopupWindow popup;

	/**
	 * Static, so its value outlives this activity instance and is shared by every instance.
	 */
	static boolean PLANSTART = true;

	private TextView user_birth_value;
	public static String user_id;
	public static String encryption_key;
	/**
	 * smoke_flag and months are sent unchanged as the type and quit_smoke_months arguments of
	 * every submission.
	 */
	public static String smoke_flag = "2";
	private String numbers;
	/**
	 * The number submitted by the confirm dialog; set from the advice response, then overwritten
	 * whenever the ruler settles on a new cell.
	 */
	public static String smoke_day_num_target;
	public static String months = "3";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	void initView() {
		// Runs on every resume, so all values here are reloaded each time the screen comes back.
		planExeState = getIntent().getIntExtra("planExeState", 0);
		tv_plan_title.setText("更新戒烟目标");
		user_birth_value = (TextView) findViewById(R.id.user_birth_value);
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
		user_id  = SaveUserInfo.getUserId(getApplicationContext());
		currentSmokeNum = SaveUserInfo.getSmokeNum(getApplicationContext());
		ruler=(HorizontalScrollView)findViewById(R.id.birthruler);
		rulerlayout=(LinearLayout)findViewById(R.id.ruler_layout);
		// The call returns at once; the ruler is built and positioned later, in
		// getQuitSmokeTargetAdviceUI.
		getQuitSmokeTargetAdvice(encryption_key,user_id);
		tv_target_num.setText(SaveUserInfo.getSmokeNum(getApplicationContext())+" 支内");
		tv_hint_title.setText(R.string.tv_four_title);

		ruler.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_UP:
					// read the selected value once the scroll has settled
					Handler handler = new Handler();
					// The value is read one second after the finger lifts, so scrolling that
					// continues after the touch ends is included.
					handler.postDelayed(new Runnable(){  
						public void run() {  
							// getScrollX and 200 are both ints, so the division already truncates
							// before Math.ceil; e.g. scrollX 650 gives 3, the cell under the
							// center line.
							int currentNum = (int) Math.ceil(ruler.getScrollX()/200);
							// The largest scroll offset is about 200*maxNum, which divides to
							// maxNum, one past the last cell, so it is pulled back to maxNum-1.
							if(currentNum == maxNum){
								currentNum = maxNum -1;
							}
							user_birth_value.setText(String.valueOf(currentNum));
							smoke_day_num_target = String.valueOf(currentNum);
						}
					}, 1000);  
					break;
				}
				return false;
			}

		});
	}

	private void scroll(int offset) {
		ruler.smoothScrollTo(offset, 0);
	}

	/**
	 * screenWidth is the ruler view's width, maxNum is the cell count and isFirst guards against
	 * building the cells twice.
	 */
	private int screenWidth;
	private LinearLayout rulerlayout;
	private int beginYear;
	private HorizontalScrollView ruler;
	private int maxNum;
	private boolean isFirst = true;

	private void constructRuler(){
		final int now= (new Date()).getYear();
		if(now<2015){
		}
		//构造左边空的单元
		View leftview=LayoutInflater.from(this).inflate(R.layout.blankhrulerunit, null);
		// A half-width blank on each side lets cell 0 and the last cell scroll to the middle of
		// the ruler.
		leftview.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.MATCH_PARENT));
		rulerlayout.addView(leftview);

		//这是中间的单元格
		for (int i=0;i<maxNum;i++){			
			View view=LayoutInflater.from(this).inflate(R.layout.hrulerunit, null);
			// The 200-pixel cell width must match the /200 in the touch handler and the *200+100
			// in the advice callback.
			view.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tv=(TextView)view.findViewById(R.id.hrulerunit);
			tv.setText(String.valueOf(i+"支"));
			rulerlayout.addView(view);
		}

		//构造右边空的单元格
		View rightview=LayoutInflater.from(this).inflate(R.layout.blankhrulerunit, null);
		rightview.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.MATCH_PARENT));
		rulerlayout.addView(rightview);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Pushed on every start, so the stack gets another push of this instance each time it
		// restarts.
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
		JPushInterface.onResume(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Resetting here makes the next start press show the dialog without the network check.
		PLANSTART = true;
	}


	static boolean CHANGEMODLESURE = false;



	@Click
	void btn_next(){
		
		changeModelSureDialog(UpdatePlanActivity.this, "修改计划", "修改即视为放弃确认要修改计划重新来过？");
	}

	@Click
	void btn_back(){
		// States 1 and 2 ask through backModelSureDialog; any other state leaves at once and
		// clears the plan-update flag.
		if(planExeState == 1 || planExeState == 2){
			backModelSureDialog(UpdatePlanActivity.this, "", "");
		}else{
			finish();
			BLApplication.isPlaneUpdate = false;
		}
		
	}
	@Click
	void tv_target_method_more(){
		Intent intent = new Intent(getApplicationContext(), SmokeMoreDetailActivity.class);
		startActivity(intent);
	}

	@Click
	void btn_plan_start(){
		
		// PLANSTART is static and reset in onPause. The first press after each pause shows the
		// dialog and clears it. Later presses check the network before showing the dialog again.
		if(PLANSTART) {
			PLANSTART = false;
			changeModelSureDialog(UpdatePlanActivity.this, "修改计划", "修改即视为放弃确认要修改计划重新来过？");
		}else{
			if (!ToolUtils.checkNet(UpdatePlanActivity.this)) {
				ToolUtils.alertDialog(UpdatePlanActivity.this);
			} else {
				changeModelSureDialog(UpdatePlanActivity.this, "修改计划", "修改即视为放弃确认要修改计划重新来过？");
			}
		}
	}


	/**
	 * The title and content arguments are not read; the text comes from resources and depends on
	 * planExeState.
	 */
	public void changeModelSureDialog(Context context,String title,String content)
	{
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_hint_update);

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();

				// Submits whatever smoke_day_num_target holds at the moment of the click, i.e. the
				// last settled ruler value or the advised one.
				updateSmokePlan(encryption_key,user_id,smoke_flag,smoke_day_num_target,months);
			}
		});

		TextView tv_hint = (TextView) window.findViewById(R.id.tv_hint);
		if(planExeState == 0){
			tv_hint.setText(getResources().getString(R.string.dialog_update_plane_update_hint2));
		}else if(planExeState == 1||planExeState==2){
			// For states 1 and 2 the chosen number is placed between two resource strings.
			tv_hint.setText(getResources().getString(R.string.dialog_update_plane_update_finish1)+smoke_day_num_target+getResources().getString(R.string.dialog_update_plane_update_finish2));
		}

		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setText(getResources().getString(R.string.dl_cancel));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	@UiThread
	void showDialog(){
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), UpdatePlanActivity.this);
	}

	@Background
	void updateSmokePlan(String encryption_key,String user_id,String type,String day_smoke_tarrage,String quit_smoke_months){

		Object data = LBDataManager.updateSmokePlan(encryption_key, user_id,type,day_smoke_tarrage,quit_smoke_months);

		// A null result means the request gave no data, and only the generic system error toast is
		// shown.
		if(data == null) {
			showDialog();
		}else {
			// Stored before the UI callback so the success handler saves and shows the submitted number.
			updateSmokeNum = day_smoke_tarrage;
			UpdateSmokePlanMsgS2C response = JSON.parseObject(data.toString(), UpdateSmokePlanMsgS2C.class);
			System.out.println(response.toString());
			updateSmokePlaUpdate(response);
		}
	}


	@UiThread
    void updateSmokePlaUpdate(UpdateSmokePlanMsgS2C response){
		// msg 0 marks success; any other value shows the server's msginfo text and keeps the
		// screen open.
		if(response.msg == 0){
			SaveUserInfo.saveSmokeNum(getApplicationContext(), updateSmokeNum);
			// Saves the new target, resets the stored count to "0", raises the application flags
			// and closes this screen.
			SaveUserInfo.saveMyNum(getApplicationContext(), "0");
			BLApplication.isUpdatePlan = true;
			BLApplication.challengeBoo = true;
			BLApplication.isPlaneUpdate = false;
			ToolUtils.showUpdatePlanToast(getApplicationContext(), updateSmokeNum);
			finish();
		}else{
			DisplayUtil.showToast(response.msginfo, UpdatePlanActivity.this);
		}
	}

	
	public void ImageAnimation(View v) {
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.update_plan_anim);// 获取要使用的Animation对象
		v.startAnimation(animation);// 执行动画
	}

	@Background
	void getQuitSmokeTargetAdvice(String encryption_key,String user_id){

		Object data = LBDataManager.getQuitSmokeTargetAdvice(encryption_key, user_id);

		if(data == null) {
			showDialog();
		}else {
			QuitSmokeTargetAdviceS2C response = JSON.parseObject(data.toString(), QuitSmokeTargetAdviceS2C.class);
			System.out.println(response.toString());
			getQuitSmokeTargetAdviceUI(response);
		}
	}

	@UiThread
	void getQuitSmokeTargetAdviceUI(QuitSmokeTargetAdviceS2C response){
		if(response != null){
			if(response.msg == 0){
				// More than 30 days in the plan turns the count red and shows the overtime hint.
				if(response.numInPlan > 30){
					tv_ongoing.setTextColor(getResources().getColor(R.color.red));
					tv_hint_overtime.setVisibility(View.VISIBLE);

				}else{
					tv_ongoing.setTextColor(getResources().getColor(R.color.word_two_blackcolor));
					tv_hint_overtime.setVisibility(View.GONE);
				}
				tv_ongoing.setText(response.numInPlan + "");
				tv_level_smokers.setText(response.smokeAttribute);
				tv_message_hint.setText(response.adviceInfo);
				numbers = String.valueOf(response.adviceTarget);
				// One more than adviceMaxNum, so the ruler cells run from 0 to adviceMaxNum
				// inclusive; e.g. 20 gives 21 cells.
				maxNum = response.adviceMaxNum + 1;
			
				// The advice is fetched on every resume, but the cells are added only on the first
				// successful response per instance.
				if(isFirst){
					screenWidth=ruler.getWidth();
					constructRuler();
					isFirst = false;
				}
				if(!numbers.equals("")){
					user_birth_value.setText(numbers);

					// Scrolls a moment later to 200*n+100, the center of cell n after the
					// half-width blank; e.g. n=5 scrolls to 1100.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable(){
						public void run() {
							scroll(Integer.valueOf(numbers)*200+100);
						}
					}, 100);

					smoke_day_num_target = numbers;
				}

			}else{
				DisplayUtil.showToast(response.msginfo, UpdatePlanActivity.this);
			}
		}
	}


	private long time = 0;

	/**
	 * The back key is always consumed and handled the same way as the back button; other keys go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if(planExeState == 1 || planExeState == 2){
				backModelSureDialog(UpdatePlanActivity.this, "", "");
			}else{
                finish();
                BLApplication.isPlaneUpdate = false;
            }
		}else{
			ret =  super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Shown only for states 1 and 2, with a success or failure image and text chosen by
	 * planExeState.
	 */
	public void backModelSureDialog(Context context,String title,String content)
	{
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_hint_update_first);

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		// The OK button is relabelled with the cancel text and only closes the dialog, leaving the
		// user on this screen.
		ok.setText(getResources().getString(R.string.dl_cancel));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		ImageView img_hint = (ImageView) window.findViewById(R.id.img_hint);
		TextView tv_hint  = (TextView)window.findViewById(R.id.tv_hint);
		TextView tv_hint1  = (TextView)window.findViewById(R.id.tv_hint1);
		tv_hint1.setVisibility(View.GONE);
		if(planExeState == 1){
			img_hint.setBackground(getResources().getDrawable(R.drawable.dialog_update_plane_success));
			tv_hint.setText(getResources().getString(R.string.update_plane_success));
		}else if(planExeState == 2){
			img_hint.setBackground(getResources().getDrawable(R.drawable.dialog_update_plane_fail));
			tv_hint.setText(getResources().getString(R.string.update_plane_fial));
		}

		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				// The other button closes the dialog and resubmits the stored currentSmokeNum
				// rather than the ruler value.
				updateSmokePlan(encryption_key,user_id,smoke_flag,currentSmokeNum,months);
			}
		});		

	}	
}
