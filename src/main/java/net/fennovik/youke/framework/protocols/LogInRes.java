/*
 * Holds the login reply as one UserInfo record with the user's index, corpId, nickname, email,
 * linked QQ and Sina Weibo ids, chat credentials, attached file index and image URL. The same
 * UserInfo class is also the result type of GetUserInfoRes, so a field added here appears in both
 * replies.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class LogInRes extends BaseProtocolRes {

	private UserInfo result; //필수	서비스명, 응답서비스 결과(서비스명,서비스결과코드,서비스결과메세지 UserInfo 스키마 같이 쓰임.)

	
	public UserInfo getResult() {
		return result;
	}

	public void setResult(UserInfo result) {
		this.result = result;
	}



	/**
	 * Every field is a String that starts null, including userIdx and attachFileIdx, so
	 * numeric-looking values are never parsed here.
	 */
	public static class UserInfo{
		private String userIdx; //[필수] 사용자 고유번호 	 
		private String corpId; //필수 사용자 토큰 	 
		private String nickname; // [필수]	닉네임 	 
		private String email; //[필수] 이메일  	 
		private String qqId; //  	[필수]	qq id 	 
		private String sinaweiboId; //	[필수]	sinaweibo id 	 
		private String chattingId; //	[필수]	chatting id 	 
		private String chattingPassword; //      [필수]	chatting password 	 
		private String attachFileIdx; //  [필수]	첨부파일 고유번호 	 
		private String userImageURL; //	[필수]	사용자 이미지 	 
		private String alias;
		
		public String getUserIdx() {
			return userIdx;
		}
		public void setUserIdx(String userIdx) {
			this.userIdx = userIdx;
		}
		public String getCorpId() {
			return corpId;
		}
		/**
		 * The parameter is named userToken, but its value is stored in corpId and read back by
		 * getCorpId.
		 */
		public void setCorpId(String userToken) {
			this.corpId = userToken;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		
		
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getQqId() {
			return qqId;
		}
		public void setQqId(String qqId) {
			this.qqId = qqId;
		}
		public String getSinaweiboId() {
			return sinaweiboId;
		}
		public void setSinaweiboId(String sinaweiboId) {
			this.sinaweiboId = sinaweiboId;
		}
		public String getChattingId() {
			return chattingId;
		}
		public void setChattingId(String chattingId) {
			this.chattingId = chattingId;
		}
		public String getChattingPassword() {
			return chattingPassword;
		}
		public void setChattingPassword(String chattingPassword) {
			this.chattingPassword = chattingPassword;
		}
		public String getAttachFileIdx() {
			return attachFileIdx;
		}
		public void setAttachFileIdx(String attachFileIdx) {
			this.attachFileIdx = attachFileIdx;
		}
		public String getUserImageURL() {
			return userImageURL;
		}
		
		/**
		 * The URL is stored as given, and nothing here checks its form.
		 */
		public void setUserImageURL(String userImageURL) {	
			this.userImageURL = userImageURL;
		}
		public String getAlias() {
			return alias;
		}
		public void setAlias(String alias) {
			this.alias = alias;
		}
	      
	}
	
}
