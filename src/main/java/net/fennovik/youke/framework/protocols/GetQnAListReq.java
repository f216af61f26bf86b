/*
 * Builds the request for the question-and-answer list at board/_2100, filtered by a category code
 * and a search keyword, with GetQnAListRes as the reply type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetQnAListReq extends BaseProtocolReq {

	// [Category Params.] category 구분 값
	// 쿠폰 , 혜택 : A00201
	// 매장정보 : A00202
	// 서비스 , 기타 : A00203
	// Const
	public static String CAT_COUPON_BENEFIT = "A00201";
	public static String CAT_STORE_INFO  = "A00202";
	public static String CAT_SERVICE_AND_ETC  = "A00203";
	
	@Override
	public Class<?> getResponseType() {
		return GetQnAListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/board/_2100.iwf";
	}

	/**
	 * The category is sent unchanged, so it is up to the caller to pass one of the codes above; a
	 * null keyword still adds its pair.
	 */
	public GetQnAListReq(Context context, String category, String searchKeyword) {
		super(context);
		getListParam().add(new BasicNameValuePair("category", category));
		getListParam().add(new BasicNameValuePair("searchKeyword", searchKeyword));
	}
	
	/**
	 * Adds boardIdx first, then the same category and keyword pairs as the three-argument
	 * constructor.
	 */
	public GetQnAListReq(Context context, String boardIdx, String category, String searchKeyword) {
		super(context);
		getListParam().add(new BasicNameValuePair("boardIdx", boardIdx));
		getListParam().add(new BasicNameValuePair("category", category));
		getListParam().add(new BasicNameValuePair("searchKeyword", searchKeyword));		
	}
}
