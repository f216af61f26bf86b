/*
 * Builds the request for a review list, where a GetType chosen at construction decides both the
 * form parameters and the API path. The six-argument constructor sends shop, user and page values
 * for Store, and user, followed user and page values for any other type. The four-argument
 * constructor adds parameters only for Posting. getApiPath then maps Store and User to their own
 * paths and sends every other type, null included, to a third path, while getResponseType names
 * the class the reply is parsed into.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewList;

import org.apache.http.message.BasicNameValuePair;

public class GetStoreDetailReviewReq extends BaseProtocolReq
{
	private WorkGetStoreDetailReviewList.GetType getType;
	
	/**
	 * Adds no parameters and leaves getType null, so getApiPath falls through to the third path.
	 */
	public GetStoreDetailReviewReq(Context context)
	{
		super(context);
	}
	
	public GetStoreDetailReviewReq(Context context, String shopId, String userId, String followingUserId, String pageNo, WorkGetStoreDetailReviewList.GetType getType)
	{
		super(context);

		this.getType = getType;

		// getType must not be null here, or equals throws NullPointerException.
		if(getType.equals(WorkGetStoreDetailReviewList.GetType.Store))
		{
			getListParam().add(new BasicNameValuePair("entprSeq", shopId));
			getListParam().add(new BasicNameValuePair("userIdx", userId));
			getListParam().add(new BasicNameValuePair("shopReviewIdx", pageNo));
		}
		else
		{
			getListParam().add(new BasicNameValuePair("userIdx", userId));
			getListParam().add(new BasicNameValuePair("followingUserIdx", followingUserId));
			getListParam().add(new BasicNameValuePair("shopReviewIdx", pageNo));
		}
	}
	
	public GetStoreDetailReviewReq(Context context, String userId, String pageNo, WorkGetStoreDetailReviewList.GetType getType)
	{
		super(context);
		
		this.getType = getType;
		
		// For any type other than Posting, no parameters are added, but getType still selects the
		// path.
		if(getType.equals(WorkGetStoreDetailReviewList.GetType.Posting))
		{
			getListParam().add(new BasicNameValuePair("userIdx", userId));
			getListParam().add(new BasicNameValuePair("shopReviewIdx", pageNo));
		}
	}
	
	@Override
	public Class<?> getResponseType()
	{
		return GetStoreDetailReviewRes.class;
	}

	@Override
	protected String getApiPath()
	{
		// The == comparisons tolerate a null getType, which reaches the final path.
		return getType == WorkGetStoreDetailReviewList.GetType.Store ? "youke/shopReview/_1100.iwf" : getType == WorkGetStoreDetailReviewList.GetType.User ? "youke/my/_5110.iwf" : "youke/my/_4100.iwf";
	}
}
