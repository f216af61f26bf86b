/*
 * Holds the reply to the following list request: a result object with the list of followed users,
 * a hasMore string and a followingCount string, plus one record per user. UserInfo keeps a
 * client-side isSeleted flag next to the server fields. It also has a helper that turns
 * followingYn into a boolean.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetUserFollowingListRes extends BaseProtocolRes {

	private GetNoticeListResult result; //필수	서비스명, 응답서비스 결과(상세항목표 참조 GetNoticeListResult 스키마 만들어 있음.)

	
	public GetNoticeListResult getResult() {
		return result;
	}

	public void setResult(GetNoticeListResult result) {
		this.result = result;
	}

	/**
	 * Carries the following list. followingCount is kept as a String, so callers parse it before
	 * doing any arithmetic.
	 */
	public static class GetNoticeListResult{
	     ArrayList<UserInfo> listFollowing;  //	팔로우 리스트  (GetNoticeListResult 스키마 만들어 있음.)
	     String hasMore;//[필수]	공지사항 더보기 여부 	 
	     private String followingCount;//[필수]	faollowing 카운트 	 

		public ArrayList<UserInfo> getListFollowing() {
			return listFollowing;
		}

		public void setListFollowing(ArrayList<UserInfo> listFollowing) {
			this.listFollowing = listFollowing;
		}

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public String getFollowingCount() {
			return followingCount;
		}

		public void setFollowingCount(String followingCount) {
			this.followingCount = followingCount;
		}

	}
	
	public static class UserInfo{
		private String userIdx; //	[필수]	유저 고유번호 	 
		private String nickname;  //	[필수]	닉네임 	 
		private String userImageURL; //		[필수]	사용자 이미지 	 
		private String followingYn; //	[필수]	following 여부 	 
		
		public String getUserIdx() {
			return userIdx;
		}
		public void setUserIdx(String userIdx) {
			this.userIdx = userIdx;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getUserImageURL() {
			return userImageURL;
		}
		public void setUserImageURL(String userImageURL) {
			this.userImageURL = userImageURL;
		}
		public String getFollowingYn() {
			return followingYn;
		}
		
		/**
		 * True only when followingYn equals exactly "Y", so "N", "y" or any other text give false.
		 * A null followingYn throws NullPointerException.
		 */
		public boolean getFollowingYnBool() {
			return followingYn.equals("Y");
		}
		
		public void setFollowingYn(String followingYn) {
			this.followingYn = followingYn;
		}
		
		
		/**
		 * Elements Count ui에서 사용하기 위한 ...
		 */
		public boolean isSeleted;

		/**
		 * isSeleted starts false for every new UserInfo and changes only through setSeleted or the
		 * public field itself.
		 */
		public boolean isSeleted() {
			return isSeleted;
		}

		public void setSeleted(boolean isSeleted) {
			this.isSeleted = isSeleted;
		}
		
	}
}
