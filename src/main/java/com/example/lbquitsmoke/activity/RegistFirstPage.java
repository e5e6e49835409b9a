/*
 * The first registration page, where the user picks one of four avatar pictures, stored through
 * SaveRegistInfo as "1" to "4". onStart highlights the stored choice, storing "1" when none is
 * saved, and each avatar click highlights its picture and saves its number. The next button opens
 * RegistTwoPage, while the login button and the back key clear the saved registration values
 * before leaving.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.db.save.data.SaveRegistInfo;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 * 注册第一页
 */
@EActivity(R.layout.activity_regist_first)
public class RegistFirstPage extends Activity
{

	ActivityStack activityStack;
	@ViewById(R.id.img_photo_one)
	ImageView img_photo_one;
	@ViewById(R.id.img_photo_two)
	ImageView img_photo_two;
	@ViewById(R.id.img_photo_three)
	ImageView img_photo_three;
	@ViewById(R.id.img_photo_four)
	ImageView img_photo_four;
	
	@ViewById(R.id.btn_next)
	Button btn_next;
	@ViewById(R.id.btn_login)
	Button btn_login;
	

	String IMAGE_PHOTO_ONE="1";
	String IMAGE_PHOTO_TWO="2";
	String IMAGE_PHOTO_THREE="3";
	String IMAGE_PHOTO_FOUR="4";
	/**
	 * Indexes 0 to 3 are the plain pictures for the four positions, and 4 to 7 are the highlighted
	 * versions in the same order. A chosen position i shows photo[i + 4].
	 */
	int[] photo=
		{
			R.drawable.photo_one,R.drawable.photo_two,R.drawable.photo_three,R.drawable.photo_four,
			R.drawable.photo_one_click,R.drawable.photo_two_click,R.drawable.photo_three_click,R.drawable.photo_four_click
			
		};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
		
		// The first avatar is highlighted before the stored value is read, so a stored value other
		// than "" or "1" to "4" leaves the first one shown as chosen.
		SetPhoto(photo[4],photo[1],photo[2],photo[3]);
		// An empty value means nothing has been picked yet, so the first avatar becomes the saved
		// choice.
		if (SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals(""))
		{
			SaveRegistInfo.setMemeberHeader(getApplicationContext(), IMAGE_PHOTO_ONE);
			SetPhoto(photo[4],photo[1],photo[2],photo[3]);
		}
		else if (SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals(IMAGE_PHOTO_ONE)){
			SetPhoto(photo[4], photo[1], photo[2], photo[3]);
		}else if (SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals(IMAGE_PHOTO_TWO)){
			SetPhoto(photo[0], photo[5], photo[2], photo[3]);
		}else if (SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals(IMAGE_PHOTO_THREE)){
			SetPhoto(photo[0], photo[1], photo[6], photo[3]);
		}else if (SaveRegistInfo.getMemeberHeader(getApplicationContext()).equals(IMAGE_PHOTO_FOUR)){
			SetPhoto(photo[0], photo[1], photo[2], photo[7]);
		}
	}
	
	/**
	 * Takes four drawable ids in the order of the four avatar views and sets them as backgrounds.
	 */
	void SetPhoto(int one,int two,int three,int four)
	{
		img_photo_one.setBackgroundResource(one);
		img_photo_two.setBackgroundResource(two);
		img_photo_three.setBackgroundResource(three);
		img_photo_four.setBackgroundResource(four);
	}
	
	
	@Click
	void btn_next()
	{
		Intent intent=new Intent(getApplicationContext(), RegistTwoPage.class);
		// This page is not finished, so going back from RegistTwoPage returns here.
		startActivity(intent);
	}
	@Click
	void btn_login(){
		// Clears every value this page can set before switching to the login screen, so a later
		// registration starts empty.
		SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
		SaveRegistInfo.setMemeberHeader(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(), "");
		activityStack.popActivity();
		Intent intent=new Intent(getApplicationContext(), LoginActivity_.class);
		startActivity(intent);
		finish();
	}
	
	@Click
	void img_photo_one()
	{
		SetPhoto(photo[4],photo[1],photo[2],photo[3]);
		// Choosing an avatar also clears the smoke time and daily number, but leaves the daily
		// target as it was.
		SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
		SaveRegistInfo.setMemeberHeader(getApplicationContext(), IMAGE_PHOTO_ONE);
	}
	
	@Click
	void img_photo_two()
	{
		SetPhoto(photo[0],photo[5],photo[2],photo[3]);
		SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");	
		SaveRegistInfo.setMemeberHeader(getApplicationContext(), IMAGE_PHOTO_TWO);
	}
	
	@Click
	void img_photo_three()
	{
		SetPhoto(photo[0],photo[1],photo[6],photo[3]);
		SaveRegistInfo.setMemeberHeader(getApplicationContext(), IMAGE_PHOTO_THREE);
		SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
	}
	
	@Click
	void img_photo_four()
	{
		SetPhoto(photo[0],photo[1],photo[2],photo[7]);	
		SaveRegistInfo.setMemeberHeader(getApplicationContext(), IMAGE_PHOTO_FOUR);
		SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
		SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the same four values as the login button, closes the page, and returns true so
		// the key is treated as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SaveRegistInfo.setSmoke_time(getApplicationContext(), "");
			SaveRegistInfo.setSmoke_day_num(getApplicationContext(), "");
			SaveRegistInfo.setMemeberHeader(getApplicationContext(), "");
			SaveRegistInfo.setSmoke_day_num_target(getApplicationContext(), "");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
