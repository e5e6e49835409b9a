/*
 * Edits either the nickname or the signature, chosen by the nickandsignature extra being
 * "nickname" or "signature". onResume sets the hint, title and length limit; the confirm button
 * rejects empty input and then sends the update on a background thread. On success the new value
 * is saved locally and the screen closes. One server call carries both fields, with an empty
 * string for the field not being edited.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.UpdateNicknameMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mine_update_nickname_qianming)
public class MineUpdateNickXuanActivity extends Activity{
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.et_descript)
	EditText et_descript;
	@ViewById(R.id.btn_sure)
	Button btn_sure;
	ActivityStack activityStack;
	String encryption_key;
	String nickname,signature;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
		// Sent with every update request made from this screen.
		encryption_key=ToolUtils.getEncryptionKey(getApplicationContext());
	}
	@Override
	public void onResume() {
		super.onResume();
		if (getIntent().getStringExtra("nickandsignature").equals("nickname")) {
			// The current value is shown as a hint, not as text, so the field starts empty and the
			// user must retype a value.
			et_descript.setHint(SaveUserInfo.getNickName(getApplicationContext()));
			tv_title.setText("修改昵称");
			// Nicknames are capped at 10 characters and signatures at 16.
			et_descript.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		} else if(getIntent().getStringExtra("nickandsignature").equals("signature")) {
			et_descript.setHint(SaveUserInfo.getSignature(getApplicationContext()));
			tv_title.setText("修改签名");
			et_descript.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		}
	}
	@Click
	void btn_sure(){
		if (getIntent().getStringExtra("nickandsignature").equals("nickname")) {
			nickname=et_descript.getText().toString();
			// Only an exact empty string is rejected; whitespace-only input is sent.
			if (nickname.equals("")) {
				DisplayUtil.showToast("请输入昵称~", getApplicationContext());
			}else {
				// Parameter order is (signature, nickname), so a nickname edit passes an empty
				// signature.
				getUpdateNickname("", nickname);
			}
			
		} else if(getIntent().getStringExtra("nickandsignature").equals("signature")) {
			signature=et_descript.getText().toString();
			if (signature.equals("")) {
				DisplayUtil.showToast("请输入签名~", getApplicationContext());
			}else {
				getUpdateNickname(signature, "");
			}
		}
	}
	@Background
	void getUpdateNickname(String signature,String nickname){
		
		// A null result is treated as a failed request and shows the generic error toast.
		Object object = LBDataManager.updateNickname(encryption_key, SaveUserInfo.getUserId(getApplicationContext()), signature, nickname);
		if (object==null) {
			showDialog();
		}else {
			UpdateNicknameMsgS2C response=JSON.parseObject(object.toString(), UpdateNicknameMsgS2C.class);
			System.out.println(response.toString());
			updateUpdateNickname(response);
		}
	}
	@UiThread
	void showDialog(){
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getApplicationContext());
	}
	@UiThread
    void updateUpdateNickname(UpdateNicknameMsgS2C response) {
	// msg is numeric here and 0 means success; the value saved is the field set in btn_sure, since
	// the background method's arguments are not kept.
	if (response.msg == 0) {
		if (getIntent().getStringExtra("nickandsignature").equals("nickname")) {
			SaveUserInfo.saveNickName(getApplicationContext(), nickname);
		} else if(getIntent().getStringExtra("nickandsignature").equals("signature")) {
			SaveUserInfo.saveSignature(getApplicationContext(), signature);
		}
		finish();
	} else {
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getApplicationContext());
	}
}
	public void back(View v){
		finish();
	}
}
