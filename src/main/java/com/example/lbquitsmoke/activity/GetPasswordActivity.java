/*
 * Runs a two-step password reset. Requesting a code validates the phone number and asks the server
 * on a background thread. Back on the UI thread, it stores the code from the reply and starts a
 * 60-second countdown on the button. Submitting compares the typed code with that stored code
 * locally, checks the password length, hashes the password with MD5 and sends it in the
 * background. A reply with msg 0 closes the screen. The generated subclass supplies view binding,
 * click wiring and the thread switches for the annotated methods.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.MyCountTimer;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.net.msg.user.AddDeleteS2C;
import com.example.lbquitsmoke.net.msg.user.GetSmsMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码
 */
@EActivity(R.layout.activity_fergort_secret)
public class GetPasswordActivity extends Activity {
	@ViewById(R.id.btn_back) ImageView btn_back;
	@ViewById(R.id.et_mobile_number) EditText et_mobile_number;
	@ViewById(R.id.et_identifying_code) EditText et_identifying_code;
	@ViewById(R.id.btn_getsmscode) Button btn_getsmscode;
	@ViewById(R.id.et_password) EditText et_password;
	@ViewById(R.id.btn_getpassword) Button btn_getpassword;
	/**
	 * Holds the code from the last successful SMS reply. It stays null until one arrives, so
	 * submitting before then always fails the code check.
	 */
	private String get_identify_code;

	@Click
	void btn_back() {
		finish();
	}

	@Click
	void btn_getsmscode() {
		String mobile_number = et_mobile_number.getText().toString();
		// Checks run in order and stop at the first failure: network, then an empty number, then
		// the number format.
		if (!ToolUtils.checkNet(this)) {
			ToolUtils.alertDialog(this);
		} else if (mobile_number.equals("")) {
			DisplayUtil.showToast("请输入手机号~", getApplicationContext());
		} else if (!ToolUtils.isMobileNO(mobile_number)) {
			DisplayUtil.showToast("手机号有误~", getApplicationContext());
		} else {
			sendSms(mobile_number);
		}
	}

	@Background
	void sendSms(String mobile_number) {
		Object result = LBDataManager.sendSmsLBData(mobile_number, "2", ToolUtils.getEncryptionKey(getApplicationContext()));
		// A null result means no reply; it becomes a null response, which the UI-thread handler
		// turns into the system error toast.
		getSmsCode(result == null ? null : JSON.parseObject(result.toString(), GetSmsMsgS2C.class));
	}

	@UiThread
	void getSmsCode(GetSmsMsgS2C response) {
		if (response == null) {
			DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), this);
		} else if (response.msg == 0) {
			new MyCountTimer(btn_getsmscode).start();
			get_identify_code = response.identifying_code;
		} else {
			DisplayUtil.showToast(response.msginfo, this);
		}
	}

	@Click
	void btn_getpassword() {
		String mobile_number = et_mobile_number.getText().toString();
		String identifying_code = et_identifying_code.getText().toString();
		String password = et_password.getText().toString();
		if (!ToolUtils.checkNet(this)) {
			ToolUtils.alertDialog(this);
		} else if (!ToolUtils.isMobileNO(mobile_number)) {
			DisplayUtil.showToast("手机号有误~", getApplicationContext());
		} else if (identifying_code.equals("") || !identifying_code.equals(get_identify_code)) {
			DisplayUtil.showToast("请输入正确的验证码~", getApplicationContext());
		} else if (password.length() < 6) {
			DisplayUtil.showToast("请输入6位以上密码~", getApplicationContext());
		} else {
			// Only the MD5 hex digest of the password is passed on, never the typed text.
			updatePassword(mobile_number, identifying_code, ToolUtils.MD5(password));
		}
	}

	@Background
	void updatePassword(String mobile_number, String identifying_code, String newpwd) {
		Object result = LBDataManager.UpdatePasswordMember(ToolUtils.getEncryptionKey(getApplicationContext()), mobile_number,
				identifying_code, newpwd);
		updatePasswordResponse(result == null ? null : JSON.parseObject(result.toString(), AddDeleteS2C.class));
	}

	@UiThread
	void updatePasswordResponse(AddDeleteS2C response) {
		if (response == null) {
			DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), this);
		} else {
			DisplayUtil.showToast(response.msginfo, this);
			if (response.msg == 0) {
				finish();
			}
		}
	}
}
