/*
 * Ends a session locally: it wipes the cached profile, resets push topics and starts the chatting
 * logout as a separate work item. It runs on the WorkerLogin worker like the SNS login works, and
 * WorkDeleteUser starts it for any non-email login.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.workers.WorkerLogin;
import net.fennovik.youke.framework.works.chatting.WorkLogoutToChatting;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

/** 
 * 로그아웃 처리
 */
public class WorkLogOffFromSNS extends WorkWithSynch {
	private static String TAG = WorkLogOffFromSNS.class.getSimpleName();

	public WorkLogOffFromSNS() {
		super(WorkerLogin.class);
	}

	/** 
	 *	이용자 정보 초기화, 토픽 초기화, 채팅 로그아웃
	 */
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		PushMgr pushMgr = PushMgr.getInstance(context);
		
		myProfileMgr.clear();
		pushMgr.initTopic();
		WorkLogoutToChatting workChatting = new WorkLogoutToChatting();
		workChatting.start();
	}
}
