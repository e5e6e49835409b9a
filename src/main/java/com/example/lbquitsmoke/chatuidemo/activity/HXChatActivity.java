/*
 * Shows the messages of one chat and sends typed text into it. initView takes the partner's id and
 * nickname from the launching intent, fetches that conversation, and only then attaches the
 * adapter. The adapter reads the conversation's messages again on every call rather than holding
 * its own copy. btn_send hands the text to the chat manager, has the adapter re-read, and scrolls
 * to the last row.
 */
package com.example.lbquitsmoke.chatuidemo.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.example.lbquitsmoke.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 和一个用户单聊：显示这次会话里的消息，输入文字发送
 */
@EActivity(R.layout.activity_hx_chat)
public class HXChatActivity extends Activity {

	@ViewById(R.id.name)
	TextView name;// 对方昵称
	@ViewById(R.id.list)
	ListView list;// 消息列表
	@ViewById(R.id.et_sendmessage)
	EditText et_sendmessage;

	private String userId;
	private EMConversation conversation;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// Declaring two types makes the list recycle a row only into a row of the same type, so a
		// reused convertView already has the matching layout.
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		// Type 0 is a message sent by the partner, drawn with the received layout; anything else
		// is type 1, drawn as sent.
		@Override
		public int getItemViewType(int position) {
			return userId.equals(((EMMessage) getItem(position)).getFrom()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(getItemViewType(position) == 0
						? R.layout.row_received_message : R.layout.row_sent_message, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(((EMMessage) getItem(position)).getText());
			return convertView;
		}
	};

	@AfterViews
	void initView() {
		userId = getIntent().getStringExtra("userId");
		name.setText(getIntent().getStringExtra("nickName"));
		conversation = EMChatManager.getInstance().getConversation(userId);
		list.setAdapter(adapter);
	}

	@Click
	void btn_send() {
		String text = et_sendmessage.getText().toString();
		if (text.length() > 0) {
			EMChatManager.getInstance().sendTextMessage(userId, text);
			et_sendmessage.setText("");
			adapter.notifyDataSetChanged();
			list.setSelection(adapter.getCount() - 1);
		}
	}
}
