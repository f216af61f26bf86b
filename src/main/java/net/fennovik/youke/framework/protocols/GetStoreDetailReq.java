/*
 * Builds the store detail request at shop/_1200, with GetStoreDetailRes as the reply type.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetStoreDetailReq extends BaseProtocolReq {

	@Override
	public Class<?> getResponseType() {
		return GetStoreDetailRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/shop/_1200.iwf";
	}

	/**
	 * Adds no parameters, so a request built this way carries no store identifiers.
	 */
	public GetStoreDetailReq(Context context) {
		super(context);
	}

	/**
	 * Unlike most requests in this package, userIdx here comes from the caller rather than
	 * MyProfileMgr; corpId, entprSeq and userIdx are added in that order.
	 */
	public GetStoreDetailReq(Context context, String corpId, String entprSeq, String userIdx) {
		super(context);
		
		getListParam().add(new BasicNameValuePair("corpId", corpId));
		getListParam().add(new BasicNameValuePair("entprSeq", entprSeq));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
	}
}
