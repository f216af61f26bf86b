/*
 * Asks ShareSDK for the signed-in QQ or Sina Weibo user, stores that platform's user id in
 * MyProfileMgr and then starts the server login with WorkLoginToYoukeWithSNS. doAsynchWork only
 * registers this object as the listener and fires showUser. The work stays open until one of the
 * three PlatformActionListener callbacks calls doneAsynchWork, which is why the timeout is
 * unlimited. Only onComplete continues the chain; cancel and error just close the work.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.worker.WorkWithAsynch;
import net.fennovik.youke.framework.workers.WorkerLogin;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

/**
 * 우커 로그인을 위한 SNS 로그인과 정보
 * 
 */
public class WorkGetUserInfoFromSNSForYoukeLogin extends WorkWithAsynch implements PlatformActionListener {
	private static String TAG = WorkGetUserInfoFromSNSForYoukeLogin.class.getSimpleName();

	/**
	 * Passed to showUser as the user id whenever the target is Sina Weibo.
	 */
	public static final String SDK_SINAWEIBO_UID = "1234567890";

	/**
	 * Set by the public constructor; a null value makes doAsynchWork throw at where.toString().
	 */
	ShareMgr.ShareTo where = null;
	
	private WorkGetUserInfoFromSNSForYoukeLogin() {
		super(WorkerLogin.class);
		setTimeout(TIMEOUT_UNLIMITED); // 시간제한 없이 취소시까지 대기
	}

	/**
	 * where 지정 QQ or SinaWeibo 
	 */
	public WorkGetUserInfoFromSNSForYoukeLogin(ShareMgr.ShareTo where) {
		this();
		this.where = where;
	}

	/** 
	 * 로그인된 SNS로부터 정보 취득
	 */
	@Override
	public void doAsynchWork() {
		Platform plat = ShareSDK.getPlatform(where.toString());
		plat.setPlatformActionListener(this);
		String snsUserId = null;
		if (ShareMgr.ShareTo.SinaWeibo == where) {
			snsUserId = SDK_SINAWEIBO_UID; // 고정 계정
		}
		Log.d(TAG, "doAsynch");
		plat.showUser(snsUserId); // 로그인된 사용자의 정보를 요청하여 사용자정보 수신
	}

	// interface PlatformActionListener
	@Override
	public void onCancel(Platform plat, int action) {
		Log.d(TAG, "onCancel");
		doneAsynchWork();
	}

	// interface PlatformActionListener
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Log.d(TAG, "onComplate");
		Context context = YoukeApplication.getContext();
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		// The id is read from the platform's stored auth data, not from the res map.
		String id = plat.getDb().getUserId();

		if (ShareMgr.ShareTo.QQ == where) {
			myProfileMgr.setQQid(id);
		} else if (ShareMgr.ShareTo.SinaWeibo == where) {
			myProfileMgr.setSinaWeiboId(id);
		}

		// The work is closed before the server login is started, so the next step runs as its own
		// work item.
		doneAsynchWork();
		new WorkLoginToYoukeWithSNS(where).start();
	}

	// interface PlatformActionListener
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Log.d(TAG, "onError");
		doneAsynchWork();
	}

	public ShareMgr.ShareTo getWhere() {
		return where;
	}

	public Platform getResult() {
		return ShareSDK.getPlatform(where.toString());
	}
}
