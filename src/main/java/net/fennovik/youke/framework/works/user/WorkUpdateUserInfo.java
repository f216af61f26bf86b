/*
 * Sends the user's profile changes to the server for the stored user id as a synchronous work
 * item. Unlike the other user works, it checks no response code and changes no local state.
 * Callers read the outcome through getResponse, and a thrown request is only recorded with
 * setException.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.UpdateUserInfoReq;
import net.fennovik.youke.framework.protocols.UpdateUserInfoRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

/**개인 이용자 정보(+커뮤니티 이용자 정보) 수정
 * 
 */
public class WorkUpdateUserInfo extends WorkWithSynch {
	private static String TAG = WorkUpdateUserInfo.class.getSimpleName();

	/**
	 * Stays as the empty default when requestSync throws.
	 */
	private UpdateUserInfoRes respone = new UpdateUserInfoRes();

	public WorkUpdateUserInfo() {
		YoukeApplication.getContext();
	}
	
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		String user_idx = myProfileMgr.getYoukeId();

		// 개인 이용자 정보(+커뮤니티 이용자 정보) 수정정보 서버 요청
		try {
			respone = (UpdateUserInfoRes) protocolMgr.requestSync(new UpdateUserInfoReq(context, user_idx));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
	}

	public UpdateUserInfoRes getResponse() {
		return respone;
	}
}
