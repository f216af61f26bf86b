/*
 * Holds the reply that GetStoreDetailReviewReq names as its response type. A result wrapper
 * carries the paging flag, the total count and the review items. All of these are kept as strings,
 * as received.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetStoreDetailReviewRes extends BaseProtocolRes
{
	public static String INTENT_STORE_DETAIL_REVIEW_ITEM = "store_detail_review_item";

	private GetStoreDetailReviewResult result;
	
	public GetStoreDetailReviewResult getResult()
	{
		return result;
	}
	public void setResult(GetStoreDetailReviewResult result)
	{
		this.result = result;
	}

	public static class GetStoreDetailReviewResult
	{
		/**
		 * hasMore and reviewCount stay strings, so callers must parse or compare them themselves.
		 */
		private String hasMore;
		private String reviewCount;
		/**
		 * Items are parcelable, so the list can be handed on whole through a Parcel.
		 */
		private ArrayList<GetStoreDetailReviewResListReviewItem> listReview;
		public String getHasMore()
		{
			return hasMore;
		}
		public void setHasMore(String hasMore)
		{
			this.hasMore = hasMore;
		}
		public String getReviewCount()
		{
			return reviewCount;
		}
		public void setReviewCount(String reviewCount)
		{
			this.reviewCount = reviewCount;
		}
		public ArrayList<GetStoreDetailReviewResListReviewItem> getListReview()
		{
			return listReview;
		}
		public void setListReview(ArrayList<GetStoreDetailReviewResListReviewItem> listReview)
		{
			this.listReview = listReview;
		}
	}

}
