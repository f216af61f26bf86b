/*
 * Holds the response of the review call: one result carrying a hasMore string and a list typed as
 * GetStoreDetailReviewResListReviewItem. Both fields start null and are exposed by reference
 * through plain accessors.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetFeaturedDetailReviewRes extends BaseProtocolRes {

	private GetFeaturedDetailReviewResult result;

	public GetFeaturedDetailReviewResult getResult() {
		return result;
	}

	public void setResult(GetFeaturedDetailReviewResult result) {
		this.result = result;
	}


	public static class GetFeaturedDetailReviewResult {

		private String hasMore;
		/**
		 * Null until setListReview runs; the getter returns this list itself, not a copy.
		 */
		private ArrayList<GetStoreDetailReviewResListReviewItem> listReview;

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<GetStoreDetailReviewResListReviewItem> getListReview() {
			return listReview;
		}

		public void setListReview(ArrayList<GetStoreDetailReviewResListReviewItem> listReview) {
			this.listReview = listReview;
		}
	}
}
