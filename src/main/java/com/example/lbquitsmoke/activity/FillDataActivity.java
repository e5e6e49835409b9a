/*
 * Lets the user pick two counts with number pickers and sends them to the server on a new thread,
 * then shows the reply back on the UI thread. A reply with msg 0 sets the application-wide
 * challengeBoo flag and closes the screen. Any other reply only shows its message, and no reply at
 * all shows the generic system error text.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.ClickPetMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;

/**
 * 补充今日数据：选好今天压制和吸烟的次数，提交后返回
 */
public class FillDataActivity extends Activity {
	private NumberPicker gallery_suppress, gallery_smoke;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_smokenum);
		gallery_suppress = (NumberPicker) findViewById(R.id.gallery_suppress);
		gallery_smoke = (NumberPicker) findViewById(R.id.gallery_smoke);
		// Only the maximum is set, so each picker keeps its default minimum of 0 and offers 0 to
		// 40.
		gallery_suppress.setMaxValue(40);
		gallery_smoke.setMaxValue(40);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_sure_fill).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fillData(String.valueOf(gallery_suppress.getValue()), String.valueOf(gallery_smoke.getValue()));
			}
		});
	}

	private void fillData(final String suppress_count, final String smoked_count) {
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the UI thread; its result is held in a final local so
				// the Runnable below can read it.
				final Object data = LBDataManager.fillDataNum(ToolUtils.getEncryptionKey(FillDataActivity.this),
						SaveUserInfo.getUserId(FillDataActivity.this), suppress_count, smoked_count);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (data == null) {
							DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), FillDataActivity.this);
							return;
						}
						// The reply is parsed as ClickPetMsgS2C, which supplies the msg code and
						// the msginfo text shown for every non-null reply.
						ClickPetMsgS2C response = JSON.parseObject(data.toString(), ClickPetMsgS2C.class);
						DisplayUtil.showToast(response.msginfo, FillDataActivity.this);
						if (response.msg == 0) {
							// 回到首页时重新取用户数据
							BLApplication.challengeBoo = true;
							finish();
						}
					}
				});
			}
		}.start();
	}
}
