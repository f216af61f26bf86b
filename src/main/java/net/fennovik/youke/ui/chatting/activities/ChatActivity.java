/*
 * Shows the conversation with one chat account and sends text to it. onCreate reads the extras,
 * builds the list and registers a receiver for the chat library's new-message broadcast. refresh()
 * reloads the whole conversation into messages and scrolls to the last one; it runs at start, on
 * each broadcast from this account and after each successful send. The receiver is unregistered in
 * onDestroy.
 */
package net.fennovik.youke.ui.chatting.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;

/**
 * 1:1 chat with the chat account in the extra "userId" (its Youke nickname, "youkeNickName", is the
 * title): the messages exchanged with it, refreshed when one arrives, and sending text.
 */
public class ChatActivity extends YoukeBaseActivity {

	private String toChatUsername;
	private EMConversation conversation;
	private ListView listView;
	private EditText etMessage;
	private ArrayAdapter<EMMessage> adapter;
	/**
	 * Backs the adapter; refresh() clears and refills this same list, so the adapter keeps its
	 * reference.
	 */
	private final ArrayList<EMMessage> messages = new ArrayList<EMMessage>();

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Called on toChatUsername rather than on the extra, so a broadcast without "from"
			// simply does not match; case is ignored.
			if (toChatUsername.equalsIgnoreCase(intent.getStringExtra("from"))) {
				refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		toChatUsername = getIntent().getStringExtra("userId");
		String nickName = getIntent().getStringExtra("youkeNickName");
		getTopToolBar().setTitle(TextUtils.isEmpty(nickName) ? toChatUsername : nickName);

		// Obtained once and reused by every refresh().
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		listView = (ListView) findViewById(R.id.list);
		etMessage = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<EMMessage>(this, R.layout.chat_message_item, R.id.tvMessage, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				TextView tvMessage = (TextView) row.findViewById(R.id.tvMessage);
				tvMessage.setText(((TextMessageBody) message.getBody()).getMessage());
				// Messages this account sent align right and are marked selected; received ones
				// align left.
				boolean mine = message.direct == EMMessage.Direct.SEND;
				tvMessage.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
				tvMessage.setSelected(mine);
				return row;
			}
		};
		listView.setAdapter(adapter);

		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(etMessage.getText().toString());
			}
		});
		// Registered before the first refresh(), so messages arriving from then on trigger a
		// reload.
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newMessageReceiver);
		super.onDestroy();
	}

	private void refresh() {
		// Clears the unread count each time the conversation is shown or updated while open.
		conversation.resetUnreadMsgCount();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		// Skips scrolling for an empty conversation, where size() - 1 would be -1.
		if (!messages.isEmpty()) {
			listView.setSelection(messages.size() - 1);
		}
	}

	private void sendText(String content) {
		// Empty or null text sends nothing; whitespace-only text is still sent.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Views are changed only through runOnUiThread, whichever thread the chat library
				// calls back on.
				runOnUiThread(new Runnable() {
					public void run() {
						// The input is cleared only after a successful send, so the text of a
						// failed message stays for another try.
						etMessage.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatActivity.this, R.string.chat_send_fail, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
