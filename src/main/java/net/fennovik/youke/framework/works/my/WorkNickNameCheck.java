/*
 * Asks the server about a nickname in one blocking call. The nickname goes into a
 * SetUserNickNameCheckReq and ProtocolMgr.requestSync sends it. The cast SetUserNickNameCheckRes
 * is then kept for getResponse.
 */
package net.fennovik.youke.framework.works.my;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.SetUserNickNameCheckReq;
import net.fennovik.youke.framework.protocols.SetUserNickNameCheckRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkNickNameCheck extends WorkWithSynch {
	private static String TAG = WorkNickNameCheck.class.getSimpleName();

	/**
	 * Preset to an empty response so getResponse still returns an object when the request throws;
	 * the exception then goes to setException.
	 */
	SetUserNickNameCheckRes response = new SetUserNickNameCheckRes();;
	
	private String nickname;

	
	public WorkNickNameCheck(String nickname) {
		this.nickname = nickname;
	}
	
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		try {
			// The nickname is forwarded unchanged; null or empty values are not filtered here.
			response = (SetUserNickNameCheckRes) protocolMgr.requestSync(new SetUserNickNameCheckReq(context, nickname));

		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
	}

	public SetUserNickNameCheckRes getResponse() {
		return response;
	}
}
