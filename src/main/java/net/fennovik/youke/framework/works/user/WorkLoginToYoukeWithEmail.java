/*
 * Logs an email user in to the server to obtain a session, then brings the dependent services in
 * line. On a success code it stores the returned profile, marks email login active with the QQ and
 * Weibo flags off, and sets the push alias. It then either registers a new chatting id or logs in
 * to chatting with the stored one. Any non-success code hands this same work to
 * ScheduleRetryLogin.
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
import net.fennovik.youke.ui.common.scenarios.EmailLoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

/**세션이 존재하지 않는 이메일 유저에게 세션을 부여하기 위한 로그인
 * 
 */
public class WorkLoginToYoukeWithEmail extends WorkWithSynch {
	private static String TAG = WorkLoginToYoukeWithEmail.class.getSimpleName();

	/**
	 * Null when the no-argument constructor is used; it is passed to LoginReq as it is.
	 */
	private String email;
	
	private LogInRes respone = new LogInRes();
	
	public WorkLoginToYoukeWithEmail() {
	}

	public WorkLoginToYoukeWithEmail(String email) {
		this.email = email;
	}
	
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		
		// 세션 부여를 위한 로그인(이메일) 서버 요청
		try {
			respone = (LogInRes)protocolMgr.requestSync(new LoginReq(context, email));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		if (respone.getCode() == Constants.RESPONSE_OK) {
			MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
			myProfileMgr.setMyProfile(respone.getResult());
			EmailLoginMgr emailLoginMgr = EmailLoginMgr.getInstance(context);
			emailLoginMgr.setLogined(true);
			// Exactly one must-login flag is left set, so WorkDeleteUser later takes the email
			// logout path for this user.
			myProfileMgr.setMustLoginEmail(true);
			myProfileMgr.setMustLoginQQ(false);
			myProfileMgr.setMustLoginSinaWeibo(false);
			
			PushMgr pushMgr = PushMgr.getInstance(context);
			pushMgr.setAlias();
			
			
			//채팅계정 세션과 유효성 체크
            String chattingId = myProfileMgr.getChattingId();
            String chattingPw = myProfileMgr.getChattingPassword();

            // An empty chatting id means this account never got one, so a new one is registered
            // instead of logging in.
            if (TextUtils.isEmpty(chattingId)) { // 로그인을 처음 할 경우(이메일 유저 신규등록)
               new WorkRegisterChattingId().start();
            } else { // 이미 채팅 아이디 생성이 되어있는 경우
               new WorkLoginToChatting(chattingId, chattingPw).start();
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
