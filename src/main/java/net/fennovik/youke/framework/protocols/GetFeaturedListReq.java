/*
 * Builds the featured-list request: the constructor appends codeId, pageIdx, userIdx and orderBy
 * as name-value pairs to the base class's parameter list, and the overrides name
 * GetFeaturedListRes as the response type and the featured endpoint path.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetFeaturedListReq extends BaseProtocolReq {

	/**
	 * @param context
	 * @param codeId(국가)
	 * @param pageIdx(페이지 인덱스)
	 * @param userIdx(사용자 인덱스)
	 * @param orderBy(정렬 기준)
	 */
	public GetFeaturedListReq(Context context, String codeId, String pageIdx, String userIdx, String orderBy) {
		super(context);
		// The four pairs are added in this fixed order, and each value is passed on exactly as
		// given, with no check for null or empty text.
		getListParam().add(new BasicNameValuePair("codeId", codeId));
		getListParam().add(new BasicNameValuePair("pageIdx", pageIdx));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("orderBy", orderBy));
	}


	@Override
	public Class<?> getResponseType() {
		return GetFeaturedListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/featured/_1010.iwf";
	}
}
