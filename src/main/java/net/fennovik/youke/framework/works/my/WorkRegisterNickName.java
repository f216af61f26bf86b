/*
 * Registers a nickname for a user in one blocking call and, when the server accepts it, updates
 * the local profile. After requestSync returns, a RESPONSE_OK code with a true result makes
 * doSynchWork write the nickname into MyProfileMgr and start a WorkUpdateUserInfo. getResponse
 * returns whichever reply is held.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.RegisterUserNickNameReq;
import net.fennovik.youke.framework.protocols.RegisterUserNickNameRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.works.user.WorkUpdateUserInfo;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class WorkRegisterNickName  extends WorkWithSynch {
	private static String TAG = WorkRegisterNickName.class.getSimpleName();

	RegisterUserNickNameRes response = new RegisterUserNickNameRes();;
	
	private String userIdx;
	private String nickname;
	
	public WorkRegisterNickName(String userIdx, String nickname) {
		this.userIdx = userIdx;
		this.nickname = nickname;
	}
	
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		try {
			response = (RegisterUserNickNameRes) protocolMgr.requestSync(new RegisterUserNickNameReq(context, userIdx, nickname));

		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		// Runs after the catch as well, so when the request threw it reads the preset default
		// response instead of a server reply. Both tests must pass: a RESPONSE_OK reply whose
		// result is false changes nothing locally.
		if(response.getCode() == Constants.RESPONSE_OK && response.getResult()) {
			MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
			myProfileMgr.setKnickName(nickname);
			WorkUpdateUserInfo workUpdateUserInfo = new WorkUpdateUserInfo();
			// Nothing from this follow-up work feeds back into response or into this work's
			// exception.
			workUpdateUserInfo.start();
		}
	}

	public RegisterUserNickNameRes getResponse() {
		return response;
	}
}
