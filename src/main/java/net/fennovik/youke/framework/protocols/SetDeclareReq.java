/*
 * Builds a report request for youke/declare/_1300.iwf from a DeclareReq holder and a DeclareType.
 * The constructor copies six values out of the holder and the type, in a fixed order, into the
 * request parameters. The type is sent as its code string, not its enum name.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class SetDeclareReq extends BaseProtocolReq {

	public SetDeclareReq(Context context, DeclareReq decalreReq, DeclareType declareType) {
		super(context);
		
		// decalreReq must not be null, because its getters are called straight away. A null field
		// inside it is passed on as given.
		getListParam().add(new BasicNameValuePair("specificIdx", decalreReq.getSpecificIdx()));
		// declareType.toString() gives the code, so Comment is sent as "D00202". A null
		// declareType throws NullPointerException here.
		getListParam().add(new BasicNameValuePair("declareType", declareType.toString()));
		getListParam().add(new BasicNameValuePair("reason", decalreReq.getReason()));
		getListParam().add(new BasicNameValuePair("content", decalreReq.getContent()));
		// Reads the userIdx field directly rather than through getUserIdx. This compiles because
		// DeclareReq is nested in this class, and the value is the same.
		getListParam().add(new BasicNameValuePair("userIdx", decalreReq.userIdx));
		getListParam().add(new BasicNameValuePair("originalUserIdx", decalreReq.getOriginalUserIdx()));
	}

	@Override
	public Class<?> getResponseType() {
		return SetDeclareRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/declare/_1300.iwf";
	}
	
	public static class DeclareReq
	{
		private String specificIdx;   //		[필수]	대상 고유번호 	 
	    private String	reason;   //		[필수]	신고사유 	 
	    private String	content  ; // 		[필수]	신고 내용 	 
	    private String	userIdx;      //	     신고자
		private String	originalUserIdx; // 원소유자
	    private String	originalContent; // 원댓글
	    private String	originalUserNickName; // 원 소유자 닉네임
	    
		public String getSpecificIdx() {
			return specificIdx;
		}
		public void setSpecificIdx(String specificIdx) {
			this.specificIdx = specificIdx;
		}
		public String getReason() {
			return reason;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getUserIdx() {
			return userIdx;
		}
		public void setUserIdx(String userIdx) {
			this.userIdx = userIdx;
		}
		
		//originalUserIdx, originalContent, originalUserNickName
		public String getOriginalUserIdx() {
			return originalUserIdx;
		}
		public void setOriginalUserIdx(String originalUserIdx) {
			this.originalUserIdx = originalUserIdx;
		}
		public String getOriginalContent() {
			return originalContent;
		}
		public void setOriginalContent(String originalContent) {
			this.originalContent = originalContent;
		}
		public String getOriginalUserNickName() {
			return originalUserNickName;
		}
		public void setOriginalUserNickName(String originalUserNickName) {
			this.originalUserNickName = originalUserNickName;
		}
		
	}
	
		
	
	/**
	 * toString is overridden to return the code, so use name() to get Review or Comment as text.
	 */
	public enum DeclareType {
		Review("D00201"),
		Comment("D00202");

		private String code;
		
		DeclareType(String code)
		{
			this.code = code;
		}
		
		@Override
		public String toString()
		{
			return code;
		}
	};
	
	
}
