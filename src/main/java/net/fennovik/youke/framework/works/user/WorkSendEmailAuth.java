/*
 * Asks the server to send a verification code to the given email and, on a success code,
 * subscribes to a push topic named after the code in the result through WorkPushRegistTopic. A
 * thrown request is stored with setException, and the topic is registered only if the held
 * response reports success.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.SendEmailAuthReq;
import net.fennovik.youke.framework.protocols.SendEmailAuthRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.works.push.WorkPushRegistTopic;

/**이메일 확인 인증번호 발송
 * 
 */
public class WorkSendEmailAuth extends WorkWithSynch {
	private static String TAG = WorkSendEmailAuth.class.getSimpleName();

	private String email = null;
	
	/**
	 * Non-null from the start so the success check can run even when requestSync throws.
	 */
	private SendEmailAuthRes respone = new SendEmailAuthRes();
	
	public WorkSendEmailAuth(String email) {
		this.email = email;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		// 이메일 확인 인증번호 발송 서버 요청
		try {
			respone = (SendEmailAuthRes)protocolMgr.requestSync(new SendEmailAuthReq(context, email));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		if (respone.getCode() == Constants.RESPONSE_OK) {
			// 인증코드를 토픽명으로 등록
			String ticket = respone.getResult().getCode();
			new WorkPushRegistTopic(ticket).start();
		}
	}
	
	public SendEmailAuthRes getResponse() {
		return respone;
	}
}
