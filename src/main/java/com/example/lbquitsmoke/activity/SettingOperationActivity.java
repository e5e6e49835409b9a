/*
 * Instructions menu: each of two entries opens SettingWebViewActivity_ with a title string and an
 * operation_type of 1 or 2, and the back button closes the screen. AndroidAnnotations binds each
 * @Click method to the view whose id matches its name, and onStart pushes the activity onto
 * ActivityStack.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting_operation)
public class SettingOperationActivity extends Activity {
	ActivityStack activityStack;
	@ViewById(R.id.btn_back)
	ImageView btn_back;
	@ViewById(R.id.ll_vecation_operation)
	LinearLayout ll_vecation_operation;
	@ViewById(R.id.ll_app_operation)
	LinearLayout ll_app_operation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(SettingOperationActivity.this);
	}
	@Click void ll_vecation_operation(){
		Intent intent = new Intent(getApplicationContext(),
				SettingWebViewActivity_.class);
		intent.putExtra("OperationTitle", getResources().getString(R.string.setting_operation_vecation));
		// operation_type tells SettingWebViewActivity_ which page to show: 1 goes with the
		// vacation title, and 2 is sent by ll_app_operation with the app title.
		intent.putExtra("operation_type", 1);
		startActivity(intent);
	}
	@Click void ll_app_operation(){
		Intent intent = new Intent(getApplicationContext(),
				SettingWebViewActivity_.class);
		intent.putExtra("OperationTitle", getResources().getString(R.string.setting_operation_app));
		intent.putExtra("operation_type", 2);
		startActivity(intent);
	}
	
	@Click void btn_back (){
		finish();
	}
}
