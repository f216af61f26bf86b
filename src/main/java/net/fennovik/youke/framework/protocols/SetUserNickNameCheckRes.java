package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class SetUserNickNameCheckRes extends BaseProtocolRes {

	private String result; //필수	서비스명, 응답서비스 결과(서비스명,서비스결과코드,서비스결과메세지 App 스키마 같이 쓰임.) 
	
	/**
	 * True only for an exact "true"; any other text gives false. A null result throws
	 * NullPointerException.
	 */
	public boolean getResult() {
		return result.equals("true");
	}

	public void setResult(String result) {
		this.result = result;
	}
	
}
