/*
 * Shows a chat group's details and lets the user join it. onCreate reads an EMGroupInfo from the
 * "groupinfo" intent extra, shows its name and keeps its id. Each onStart registers the listener
 * and starts a fresh group load. On success the listener stores the group and a member-nickname
 * map, and viewContent fills the views from them. addToGroup reads the loaded group from a
 * background thread, so it depends on a load having succeeded.
 */
package net.fennovik.youke.ui.chatting.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetKnickNameByChattingIdRes.Chatting;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.chatting.WorkGetChattingGroupFromChattingServer;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;

public class GroupSimpleDetailActivity extends YoukeBaseActivity {

	private TextView tv_name;
	private TextView tv_admin;
	private TextView tv_introduction;

	private TextView adminYoukeNickName;
	private TextView membersYoukeNickName;

	
	private TextView members;
	private ProgressBar progressBar;

	/**
	 * Null until a load succeeds; read both by viewContent and by addToGroup's worker thread.
	 */
	private EMGroup group;
	private Button btn_add_group;
	private String groupid;

	private Handler handler = new Handler();
	/**
	 * Keyed by member ids: its keys form the members text and the owner's id is looked up in it.
	 * Its values supply the nicknames.
	 */
	Map<String, Chatting> mapNickName = new HashMap<String,Chatting>(); 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_simle_details);
		tv_name = (TextView) findViewById(R.id.name);
		adminYoukeNickName = (TextView) findViewById(R.id.adminYoukeNickName);
		tv_admin = (TextView) findViewById(R.id.tv_admin);
		btn_add_group = (Button) findViewById(R.id.btn_add_to_group);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		members = (TextView) findViewById(R.id.members);
		membersYoukeNickName = (TextView) findViewById(R.id.membersYoukeNickName);
		// 获取传过来的群信息
		EMGroupInfo groupInfo = (EMGroupInfo) getIntent().getSerializableExtra("groupinfo");
		// The intent must carry an EMGroupInfo under "groupinfo"; the id kept here drives both the
		// load and the join calls.
		String groupname = groupInfo.getGroupName();
		groupid = groupInfo.getGroupId();

		tv_name.setText(groupname);

	}
	public void onStart(){
		super.onStart();
		// The listener is added before the work starts, so the work's completion is observed.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		// Runs on every onStart, so returning to this screen reloads the group.
		WorkGetChattingGroupFromChattingServer workGetChattingGroup = new WorkGetChattingGroupFromChattingServer(groupid);
		workGetChattingGroup.start();
	
	}
	public void onStop(){
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}

		
	/**
	 * 申请加入群聊
	 * 
	 * @param view
	 */
	public void addToGroup(View view) {
		final String st1 = getResources().getString(R.string.Is_sending_a_request);
		final String st2 = getResources().getString(R.string.Request_to_join);

		final String st3 = getResources().getString(R.string.send_the_request_is);
		final String st4 = getResources().getString(R.string.Join_the_group_chat);
		final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
		// A local dialog, dismissed on both the success path and the EaseMobException path.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		new Thread(new Runnable() {

			public void run() {
				try {
					// 如果是membersOnly的话，需要申请加入，不能直接join
					if (group.isMembersOnly()) {
						EMGroupManager.getInstance().applyJoinToGroup(groupid, st2);
					} else {
						// Open groups are joined directly, with no approval step.
						EMGroupManager.getInstance().joinGroup(groupid);
					}
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// The button is disabled only after a direct join; after a
							// members-only application the user is not yet a member, so it stays
							// enabled.
							if (!group.isMembersOnly()) {
								btn_add_group.setEnabled(false);
							}
						}
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
	@Override
	public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
		if(work instanceof WorkGetChattingGroupFromChattingServer) {
			if(state == WorkerResultListener.State.Stop) {
				WorkGetChattingGroupFromChattingServer theWork = (WorkGetChattingGroupFromChattingServer)work;
				if(theWork.getCode() == Constants.RESPONSE_OK ) {
					group = theWork.getGroup();
					// Clearing first stops members from an earlier load from lingering in the map.
					mapNickName.clear();
					mapNickName.putAll(theWork.getMapNickName());
					viewContent();
				} else {
					Exception e  = work.getException();
					String strSearch = getResources().getString(
							R.string.Failed_to_get_group_chat_information);
				}
				// The progress bar is hidden whenever this work stops, whether or not it
				// succeeded.
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	};

	private void viewContent() {
		if (group != null) {
			// 群聊信息
			// 如果自己不是群成员，则“加入群组”按钮可点击，
			if (!group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
				btn_add_group.setEnabled(true);
				
			}
			// 群名称
			tv_name.setText(group.getGroupName());
			// 群管理员
			tv_admin.setText(group.getOwner());
			// 群简介
			tv_introduction.setText(group.getDescription());
			
			// The owner's nickname is looked up by the owner id and left blank when the map has no
			// entry for it.
			Chatting chatting = mapNickName.get(group.getOwner());
			adminYoukeNickName.setText(chatting == null ? "" : chatting.getNickname());

			// Both lines walk the same HashMap, whose key and value iteration orders match, so ids
			// and nicknames appear in the same order.
			members.setText(StringUtils.getParamArray(mapNickName.keySet()));
			membersYoukeNickName.setText(getStringListNickNames());
		}
	}
	
	/**
	 * Joins every nickname with commas: values "a" and "b" give "a,b", and an empty or null map
	 * gives "".
	 */
	public CharSequence getStringListNickNames()
	{
	    StringBuilder listId = new StringBuilder();

	    if (mapNickName != null && mapNickName.size() > 0) {
	        for (Chatting chatting : mapNickName.values()) {
	        	listId.append(chatting.getNickname());
	        	listId.append(",");
	        }
	        // Removes the trailing comma left by the loop; the guard keeps the length at zero if
	        // nothing was appended.
	        listId.setLength(listId.length() > 0 ? listId.length()-1 : 0);
	    }
	    return listId.toString();
	}
}
