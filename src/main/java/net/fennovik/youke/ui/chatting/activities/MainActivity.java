package net.fennovik.youke.ui.chatting.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.chatting.WorkGetUserState;
import net.fennovik.youke.framework.works.chatting.WorkUpdateKnickNameByChattingIdFromInviteMessageTable;
import net.fennovik.youke.framework.works.chatting.WorkUpdateKnickNameByChattingIdFromUserTable;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.chatting.scenarios.UserUtils;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;

/**
 * The chat tab: the conversations of the logged-in chat account (newest first, with the last message
 * and the unread count) and its contacts. A row opens ChatActivity with that account; the toolbar's
 * add-friend button opens AddContactActivity.
 */
public class MainActivity extends YoukeBaseActivity {

	private final ArrayList<String> conversationUsers = new ArrayList<String>();
	private final ArrayList<String> contactUsers = new ArrayList<String>();
	private RowAdapter conversationAdapter;
	private RowAdapter contactAdapter;

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_main_activity);
		getTopToolBar().setOnClickAddNewFriend(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(AddContactActivity.class);
			}
		});
		conversationAdapter = new RowAdapter(conversationUsers, true);
		contactAdapter = new RowAdapter(contactUsers, false);
		ListView lvConversation = (ListView) findViewById(R.id.lvConversation);
		ListView lvContact = (ListView) findViewById(R.id.lvContact);
		lvConversation.setAdapter(conversationAdapter);
		lvContact.setAdapter(contactAdapter);
		lvConversation.setOnItemClickListener(conversationAdapter);
		lvContact.setOnItemClickListener(contactAdapter);
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
		// Reloads the contacts as the chat login does, so contacts added since (and the helpdesk) are listed by nickname.
		WorkerHttp.getInstance().addListener(contactsReloaded, handler);
		new WorkGetUserState().start();
		new WorkUpdateKnickNameByChattingIdFromUserTable().start();
		new WorkUpdateKnickNameByChattingIdFromInviteMessageTable().start();
	}

	@Override
	protected void onPause() {
		WorkerHttp.getInstance().removeListener(contactsReloaded);
		super.onPause();
	}

	private final Handler handler = new Handler();

	private final WorkerResultListener contactsReloaded = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (state == State.Stop && (work instanceof WorkGetUserState || work instanceof WorkUpdateKnickNameByChattingIdFromUserTable)) {
				refresh();
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(newMessageReceiver);
		super.onDestroy();
	}

	private void refresh() {
		List<EMConversation> conversations = new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values());
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		conversationUsers.clear();
		for (EMConversation conversation : conversations) {
			conversationUsers.add(conversation.getUserName());
		}
		contactUsers.clear();
		for (User user : UserUtils.getUserList()) {
			contactUsers.add(user.getUsername());
		}
		Collections.sort(contactUsers);
		conversationAdapter.notifyDataSetChanged();
		contactAdapter.notifyDataSetChanged();
		findViewById(R.id.tvNoConversation).setVisibility(conversationUsers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** The chat account a row stands for ("chattingWithAdmin" is the chat with the admin). */
	private static String chatId(String username) {
		return "chattingWithAdmin".equals(username) ? ChattingMgr.ADMIN_CHATTING_ID : username;
	}

	private static String displayName(String username) {
		User user = ChattingMgr.getInstance().getContactList().get(username);
		if (user != null && !TextUtils.isEmpty(user.getYoukeKnickName())) {
			return user.getYoukeKnickName();
		}
		if (user != null && !TextUtils.isEmpty(user.getNick())) {
			return user.getNick();
		}
		return username;
	}

	private class RowAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private final List<String> users;
		private final boolean conversations;

		RowAdapter(List<String> users, boolean conversations) {
			this.users = users;
			this.conversations = conversations;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.chatting_main_list_item, parent, false);
			}
			String username = users.get(position);
			UserUtils.setUserAvatar(MainActivity.this, chatId(username), (ImageView) convertView.findViewById(R.id.avatar));
			((TextView) convertView.findViewById(R.id.name)).setText(displayName(username));
			TextView tvMessage = (TextView) convertView.findViewById(R.id.message);
			TextView tvUnread = (TextView) convertView.findViewById(R.id.unread_msg_number);
			EMConversation conversation = conversations ? EMChatManager.getInstance().getConversation(username) : null;
			EMMessage last = conversation == null ? null : conversation.getLastMessage();
			tvMessage.setText(last == null ? "" : ((TextMessageBody) last.getBody()).getMessage());
			tvMessage.setVisibility(last == null ? View.GONE : View.VISIBLE);
			int unread = conversation == null ? 0 : conversation.getUnreadMsgCount();
			tvUnread.setText(String.valueOf(unread));
			tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String username = users.get(position);
			Intent intent = new Intent().putExtra("userId", chatId(username)).putExtra("youkeNickName", displayName(username));
			gotoActivity(ChatActivity.class, intent);
		}
	}
}
