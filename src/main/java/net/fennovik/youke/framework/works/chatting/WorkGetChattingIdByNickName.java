/*
 * Looks up a chat id for a nickname with one blocking protocol request through ProtocolMgr.
 * Callers read the result from getResponse after doSynchWork.
 */
package net.fennovik.youke.framework.works.chatting;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetChattingIdByNickNameReq;
import net.fennovik.youke.framework.protocols.GetChattingIdByNickNameRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetChattingIdByNickName extends WorkWithSynch {
	private static String TAG = WorkGetChattingIdByNickName.class.getSimpleName();
	String nickName;
	GetChattingIdByNickNameRes response = new GetChattingIdByNickNameRes();

	public WorkGetChattingIdByNickName(String nickName) {
		super();
		this.nickName = nickName;
	}
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		try {
			// If the request throws, the exception is recorded with setException, and response
			// keeps the object created when the field was initialised.
			response = (GetChattingIdByNickNameRes)protocolMgr.requestSync(new GetChattingIdByNickNameReq(context, nickName));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		response.getCode();
	}
	public GetChattingIdByNickNameRes getResponse() {
		return response;
	}
	

}
