/*
 * Asks the server to delete the current account, using the id and token stored in MyProfileMgr, as
 * a synchronous work item. On a success code it chooses the clean-up path by the must-login flags.
 * For an email login it logs off email, clears the local profile, resets push topics and starts a
 * chatting logout itself. Any other login starts WorkLogOffFromSNS, which does the same clearing.
 * A thrown request is recorded with setException, and callers read the outcome through
 * getResponse.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.DeleteUserReq;
import net.fennovik.youke.framework.protocols.DeleteUserRes;
import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.works.chatting.WorkLogoutToChatting;
import net.fennovik.youke.ui.common.scenarios.EmailLoginMgr;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

/**회원 탈퇴
 * 
 */
public class WorkDeleteUser extends WorkWithSynch {
	   private static String TAG = WorkDeleteUser.class.getSimpleName();
	   public static String WhereToEmail = "email";

	   /**
	    * Non-null from construction, so the code check after a failed request reads this default
	    * object instead of dereferencing null.
	    */
	   private DeleteUserRes respone = new DeleteUserRes();
	   
	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		String user_idx = myProfileMgr.getYoukeId();
		String ye_session = myProfileMgr.getYoukeToken();
		
		// 회원탈퇴 서버 요청
		try {
			respone = (DeleteUserRes)protocolMgr.requestSync(new DeleteUserReq(context, user_idx, ye_session));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
		
		if (respone.getCode() == Constants.RESPONSE_OK) {
			// 회원탈퇴 성공
			
			LoginMgr loginMgr = LoginMgr.getInstance(context);
			// The login source only decides whether any logout runs at all; an empty value skips
			// every clean-up step below.
			String email = loginMgr.getLoginedWhere();
			boolean isEmail = false;
			
			if(StringUtils.isEmpty(email) == false) {
				if(myProfileMgr.isMustLoginEmail()) { // 이용자가 이메일로 로그인 정보 설정값이라면 이메일 로그오프
					EmailLoginMgr emailLoginMgr = EmailLoginMgr.getInstance(context);
					emailLoginMgr.logOff();
					email = WhereToEmail;
					
					// 로컬정보 삭제, 토픽 초기화 및 채팅 로그아웃
					PushMgr pushMgr = PushMgr.getInstance(context);
					myProfileMgr.clear();
					pushMgr.initTopic();
					WorkLogoutToChatting workChatting = new WorkLogoutToChatting();
					workChatting.start();
					isEmail = true;
				}else if(myProfileMgr.isMustLoginQQ()) {
					email = ShareMgr.ShareTo.QQ.toString();
				}else if(myProfileMgr.isMustLoginSinaWeibo()) {
					email = ShareMgr.ShareTo.SinaWeibo.toString();
				}
				
				// Also reached when neither the QQ nor the Weibo flag is set, so any non-email
				// login ends in the SNS logoff work.
				if(isEmail == false)  // QQ, Weibo
				new WorkLogOffFromSNS().start();
			}
		} 
	}
	
	public DeleteUserRes getResponse() {
		return respone;
	}
}
