/*
 * Fetches the current user's profile from the server by the stored id and, on a success code,
 * writes the result into MyProfileMgr; a thrown request is stored with setException and the local
 * profile is left as it was.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetUserInfoReq;
import net.fennovik.youke.framework.protocols.GetUserInfoRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

/**
 * 개인 이용자 정보(+커뮤니티 이용자 정보) 취득
 * 
 */
public class WorkGetUserInfo extends WorkWithSynch {
	private static String TAG = WorkGetUserInfo.class.getSimpleName();

	/**
	 * Kept non-null from the start so the success check still runs when requestSync throws.
	 */
	private GetUserInfoRes respone = new GetUserInfoRes();

	public WorkGetUserInfo() {
		YoukeApplication.getContext();
	}
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		String user_idx = myProfileMgr.getYoukeId();

		// 개인 이용자 정보(+커뮤니티 이용자 정보) 취득 서버 요청
		try {
			respone = (GetUserInfoRes) protocolMgr.requestSync(new GetUserInfoReq(context, user_idx));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		// Only a success code overwrites the cached profile; any other code keeps what
		// MyProfileMgr already holds.
		if (respone.getCode() == Constants.RESPONSE_OK) {
			// 개인 이용자 정보(+커뮤니티 이용자 정보) 갱신
			myProfileMgr.setMyProfile(respone.getResult());
		}
	}

	public GetUserInfoRes getResponse() {
		return respone;
	}
}
