/*
 * Holds the liked-review list reply: a result with a review count, a hasMore flag and a list of
 * ListMyLikeReview rows. Each row describes one review by its author, content, modify time and
 * score, plus an isSeleted flag that callers set through setSeleted or the public field.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetMyLikeReviewListRes extends BaseProtocolRes {
	private GetMyLikeReviewResult result;

	public GetMyLikeReviewResult getResult() {
		return result;
	}

	public void setResult(GetMyLikeReviewResult result) {
		this.result = result;
	}

	public static class GetMyLikeReviewResult {
		/**
		 * Count and hasMore are both strings, so any numeric or yes/no reading is left to the
		 * caller.
		 */
		private String reviewCount;
		private String hasMore;
		private ArrayList<ListMyLikeReview> listReview;

		public String getReviewCount() {
			return reviewCount;
		}

		public void setReviewCount(String reviewCount) {
			this.reviewCount = reviewCount;

		}
		
		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<ListMyLikeReview> getListReview() {
			return listReview;
		}

		public void setListReview(ArrayList<ListMyLikeReview> listReview) {
			this.listReview = listReview;
		}
		
	}

	public static class ListMyLikeReview {
		private String rownum;
		private String userIdx;
		private String nickname;
		private String userImageURL;
		private String shopReviewIdx;
		private String reviewContent;
		private String modifyDateTime;
		/**
		 * Public as well as reachable through isSeleted and setSeleted; both routes change the
		 * same field, which starts false.
		 */
		public boolean isSeleted;
		private String score;
		
		public String getUserIdx() {
			return userIdx;
		}
		public void setUserIdx(String userIdx) {
			this.userIdx = userIdx;
		}
		public String getShopReviewIdx() {
			return shopReviewIdx;
		}

		public void setShopReviewIdx(String shopReviewIdx) {
			this.shopReviewIdx = shopReviewIdx;
		}
		public String getReviewContent() {
			return reviewContent;
		}
		
		public void setReviewContent(String reviewContent) {
			this.reviewContent = reviewContent;
		}
		

		public String getModifyDateTime() {
			return modifyDateTime;
		}
		public void setModifyDateTime(String modifyDateTime) {
			this.modifyDateTime = modifyDateTime;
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
		
		public boolean isSeleted() {
			return isSeleted;
		}
		public void setSeleted(boolean isSeleted) {
			this.isSeleted = isSeleted;
		}

		public String getRownum() {
			return rownum;
		}

		public void setRownum(String rownum) {
			this.rownum = rownum;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}
		
		/**
		 * Uses Integer.parseInt, so score must hold a decimal integer: "4" gives 4, while null, an
		 * empty string or "4.5" throws NumberFormatException.
		 */
		public int getScoreInt(){
			return Integer.parseInt(score);
		}
		
	}

}
