/*
 * Logs in to the server with the QQ or Sina Weibo identity chosen by shareTo, as the step started
 * after the SNS user id is stored. On a success code it stores the returned profile, resets all
 * three must-login flags, sets only the one matching shareTo, and sets the push alias. It then
 * registers a chatting id when none exists, or logs in to chatting when ChattingMgr reports no
 * active chatting login. Any other code passes this work to ScheduleRetryLogin.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;
import android.text.TextUtils;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.LogInRes;
import net.fennovik.youke.framework.protocols.LoginReq;
import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.schedules.ScheduleRetryLogin;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.works.chatting.WorkLoginToChatting;
import net.fennovik.youke.framework.works.chatting.WorkRegisterChattingId;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

/**우커 서버 로그인
 */
public class WorkLoginToYoukeWithSNS extends WorkWithSynch {
	private static String TAG = WorkLoginToYoukeWithSNS.class.getSimpleName();

	private LogInRes respone = new LogInRes();


	private ShareMgr.ShareTo shareTo;

	public WorkLoginToYoukeWithSNS(ShareMgr.ShareTo shareTo) {
		this.shareTo = shareTo;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		// Assigned only on success, so the profile is not touched when the login fails.
		MyProfileMgr myProfileMgr = null;
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		// 우커 서버 로그인 서버 요청
		try {
			respone = (LogInRes)protocolMgr.requestSync(new LoginReq(context, shareTo));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		if (respone.getCode() == Constants.RESPONSE_OK) {
			myProfileMgr = MyProfileMgr.getInstance(context);
			myProfileMgr.setMyProfile(respone.getResult());
				
				// Clearing all flags first keeps at most one set: shareTo QQ ends with QQ true and
				// email and Weibo false, and a value other than QQ or Weibo leaves all three
				// false.
				myProfileMgr.setMustLoginEmail(false);
				myProfileMgr.setMustLoginQQ(false);
				myProfileMgr.setMustLoginSinaWeibo(false);
				if(shareTo == ShareMgr.ShareTo.QQ) {
					myProfileMgr.setMustLoginQQ(true);
				} else if(shareTo == ShareMgr.ShareTo.SinaWeibo) {
					myProfileMgr.setMustLoginSinaWeibo(true);
				}
				
				PushMgr pushMgr = PushMgr.getInstance(context);
				pushMgr.setAlias();
				
           //채팅계정 세션과 유효성 체크
            String chattingId = myProfileMgr.getChattingId();
            String chattingPw = myProfileMgr.getChattingPassword();
            
            if (TextUtils.isEmpty(chattingId)) { // 로그인을 처음 할 경우(QQ, SinaWeibo 유저 신규등록)
                new WorkRegisterChattingId().start();
            } else {
                // Unlike the email login, an already active chatting session is kept instead of
                // logging in again.
                if (!ChattingMgr.isLogined()) {
                    new WorkLoginToChatting(chattingId, chattingPw).start();
                }
            }
            
		} else {
			ScheduleRetryLogin ready = new ScheduleRetryLogin(this);
			ready.start();
		}
	}
	
	public LogInRes getResponse() {
		return respone;
	}
}
