/*
 * Makes sure the chosen QQ or Sina Weibo platform holds valid authorization, then hands off to
 * WorkGetUserInfoFromSNSForYoukeLogin. When the stored auth is already valid, the next work starts
 * at once. Otherwise the work registers itself as listener, enables SSO and calls authorize. It
 * then waits with no timeout until a listener callback calls doneAsynchWork. Only a completed
 * authorization continues the chain.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.worker.WorkWithAsynch;
import net.fennovik.youke.framework.workers.WorkerLogin;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

public class WorkLogInToSNSForYoukeLogin extends WorkWithAsynch implements PlatformActionListener {
	@SuppressWarnings("unused")
	private static String TAG = WorkLogInToSNSForYoukeLogin.class.getSimpleName();

	ShareMgr.ShareTo where = null;
	
	private WorkLogInToSNSForYoukeLogin() {
		super(WorkerLogin.class);
		setTimeout(TIMEOUT_UNLIMITED); // 시간제한 없이 취소시까지 대기
	}

	/**
	 * where 지정 QQ or SinaWeibo 
	 */
	public WorkLogInToSNSForYoukeLogin(ShareMgr.ShareTo where) {
		this();
		this.where = where;
	}

	/** 
	 * SNS에 로그인 및 정보 수신
	 */
	@Override
	public void doAsynchWork() {
		Context context = YoukeApplication.getContext();
		MyProfileMgr.getInstance(context);
		// ShareSDK is initialised before getPlatform is called on it.
		ShareSDK.initSDK(context);
		Platform plat = ShareSDK.getPlatform(where.toString());

		// Valid auth skips the authorize round trip; both branches lead to the same next work,
		// this one directly and the other through onComplete.
		if (plat.isAuthValid()) {
			new WorkGetUserInfoFromSNSForYoukeLogin(where).start();
			doneAsynchWork();
		} else {
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true); // SSO 설정
			plat.authorize();
		}
	}

	// interface PlatformActionListener
	@Override
	public void onCancel(Platform plat, int action) {
		doneAsynchWork();
	}

	// interface PlatformActionListener
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		new WorkGetUserInfoFromSNSForYoukeLogin(where).start();
		doneAsynchWork();
	}

	// interface PlatformActionListener
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		plat.getDb();
		doneAsynchWork();
	}

	public ShareMgr.ShareTo getWhere() {
		return where;
	}

	public Platform getResult() {
		return ShareSDK.getPlatform(where.toString());
	}
}
