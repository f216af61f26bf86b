/*
 * Lets the user look up another user by nickname and send that user a friend request. The
 * toolbar's find action calls searchContact, which starts a nickname lookup work. Its result
 * reaches mWorkResultListener, which is registered with WorkerHttp only between onStart and
 * onStop. doResultWorkGetChattingIdByNickName stores the first match in the chatting field and
 * shows it. addContact reads that field, so it relies on an earlier successful search. It rejects
 * the user's own id and existing contacts, then sends the request on a background thread and
 * reports the outcome in a popup on the UI thread.
 */
package net.fennovik.youke.ui.chatting.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdRes;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdRes.Chatting;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.chatting.WorkGetChattingIdByNickName;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirm;

/**
 * 添加联系人：按昵称搜索用户，并发送好友请求。
 */
public class AddContactActivity extends YoukeBaseActivity {
	private static String TAG = AddContactActivity.class.getSimpleName();
	private EditText editText;
	private LinearLayout searchedUserLayout;
	private RelativeLayout searchedUserEmptyLayout;
	private TextView nameText;
	/**
	 * Created anew on each addContact call and dismissed from the UI thread once the background
	 * request succeeds or throws.
	 */
	private ProgressDialog progressDialog;
	private InputMethodManager inputMethodManager;

	private ImageView avatar;
	/**
	 * Created with the activity and handed to WorkerHttp together with the listener in onStart.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		editText = (EditText) findViewById(R.id.edit_note);

		String strAdd = getResources().getString(R.string.add_friend);
		getTopToolBar().setTitle(strAdd);
		String strUserName = getResources().getString(
				R.string.hint_user_nick_name);
		editText.setHint(strUserName);

		searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
		searchedUserEmptyLayout = (RelativeLayout) findViewById(R.id.ll_empty_user);
		nameText = (TextView) findViewById(R.id.name);
		avatar = (ImageView) findViewById(R.id.avatar);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The toolbar's find action is the only place in this class that starts a search.
		getTopToolBar().setOnClickFind(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchContact(v);
			}
		});

	}
	@Override
	public void onStart() {
		super.onStart();
		// Paired with removeListener in onStop, so the listener is attached only while the
		// activity is started.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
	}

	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	/**
	 * @param v
	 *            搜索contact
	 */
	public void searchContact(View v) {
		String name = editText.getText().toString();
		// TextUtils.isEmpty treats null and zero-length text as empty, so a popup appears and no
		// work starts. Whitespace-only text still goes on to the lookup.
		if (TextUtils.isEmpty(name)) {
			String strSearchNothing = getResources().getString(
					R.string.Please_enter_a_username);
			/**
			 * 弹出 对话
			 */
			PopupConfirm popup = new PopupConfirm(this, "", strSearchNothing, null);
			popup.show();
			return;
		}
		
		// 按昵称查询 chattingId
		
		WorkGetChattingIdByNickName  workGetChattingIdByNickName = new WorkGetChattingIdByNickName(name);
		// The lookup's outcome arrives only through mWorkResultListener, not as a return value
		// here.
		workGetChattingIdByNickName.start();
		
	}

	/**
	 * 点击添加
	 * 
	 * @param view
	 */
	public void addContact(View view) {
		// Uses the match stored by the most recent successful search.
		final String chattingId = chatting.getChattingId();
		// The comparison ignores case, so "Alice" and "alice" both count as the current user; the
		// message is shown by opening AlertDialog with a "msg" extra.
		if (ChattingMgr.getInstance().getUserName().equalsIgnoreCase(chattingId)) {
			Class<AlertDialog> alertClass  =  AlertDialog.class;
			String strSearch = getResources().getString(R.string.not_add_myself);
			Intent intent = new Intent().putExtra("msg", strSearch);
			gotoActivity(alertClass, intent);
			return;
		}

		// The contact map is keyed by the chat ids in lower case.
		if (ChattingMgr.getInstance().getContactList()
				.containsKey(chattingId.toLowerCase())) {
			Class<AlertDialog> alertClass  =  AlertDialog.class;
			String strSearch = getResources().getString(R.string.This_user_is_already_your_friend);
			Intent intent = new Intent().putExtra("msg", strSearch);
			gotoActivity(alertClass, intent);
			return;
		}

		// The dialog cannot be dismissed by touching outside it; only the background thread's
		// result closes it.
		progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// The network call runs off the main thread, and every view change is posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {

				try {
					String s = getResources().getString(R.string.Add_a_friend);
					final String chattingId = chatting.getChattingId();
					EMContactManager.getInstance().addContact(
							chattingId,
							s);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s1 = getString(R.string.request_add_freind);
							PopupConfirm popup = new PopupConfirm(AddContactActivity.this, "", s1, null);
							popup.show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s2 = getString(R.string.Request_add_buddy_failure);
							PopupConfirm popup = new PopupConfirm(AddContactActivity.this, "", s2, null);
							popup.show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Null until a lookup returns at least one match; each later match replaces it.
	 */
	private GetKnickNameByChattingIdRes.Chatting chatting;

	/**
	 * Acts only when a WorkGetChattingIdByNickName reaches Stop with RESPONSE_OK. Other response
	 * codes change nothing, so the previous result stays on screen.
	 */
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
			if(work instanceof WorkGetChattingIdByNickName){
				if(state == WorkerResultListener.State.Stop){
					WorkGetChattingIdByNickName theWork = (WorkGetChattingIdByNickName)work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						
						ArrayList<Chatting> listChatting = theWork.getResponse().getResult().getListChatting();
						doResultWorkGetChattingIdByNickName(listChatting);
					}
				}
			}
		}
		};
	
	/**
	 * Only the first entry is used: a list of three matches shows listChatting.get(0) alone.
	 */
	private void doResultWorkGetChattingIdByNickName(ArrayList<Chatting> listChatting){
		if (listChatting != null && listChatting.size() > 0) {
			chatting = listChatting.get(0);
			String nickName = chatting.getNickname();

			// A match whose nickname is empty is shown as the empty state, the same as no match at
			// all.
			if (TextUtils.isEmpty(nickName)) {
				searchedUserLayout.setVisibility(View.INVISIBLE);
				searchedUserEmptyLayout.setVisibility(View.VISIBLE);
				nameText.setText(nickName);
				String strSearch = getResources().getString(
						R.string.change_chatting_find_friend_error);
			} else {
				// The avatar is loaded from the user's image URL, with icon_account passed as the
				// default drawable.
				searchedUserEmptyLayout.setVisibility(View.GONE);
				searchedUserLayout.setVisibility(View.VISIBLE);
				nameText.setText(nickName);
				ImageLoaderMgr imageLoaderMgr = ImageLoaderMgr.getInstance(this);
				imageLoaderMgr.DisplayImageToPicasso(chatting.getUserImageURL(), avatar,
						R.drawable.icon_account);
			}
		} else {
			// For a null or empty list, an earlier search's match is hidden.
			searchedUserLayout.setVisibility(View.INVISIBLE);
			searchedUserEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	
}
