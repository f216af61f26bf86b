package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

/**
 * Reuses LogInRes.UserInfo, so a change to that class also changes this response.
 */
public class GetUserInfoRes extends BaseProtocolRes {

	private LogInRes.UserInfo result; //필수	서비스명, 응답서비스 결과(서비스명,서비스결과코드,서비스결과메세지 LogInRes.UserInfo 스키마 같이 쓰임.)

	public LogInRes.UserInfo getResult() {
		return result;
	}

	public void setResult(LogInRes.UserInfo result) {
		this.result = result;
	}
	
}
