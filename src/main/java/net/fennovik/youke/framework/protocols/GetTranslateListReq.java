/*
 * Builds a request to the translate _1010 endpoint for a user's translation list, filtered by
 * translateIdx and, in one form, also by translateDetailIdx. Int arguments are sent as decimal
 * strings, and the reply decodes into GetTranslateListRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetTranslateListReq extends BaseProtocolReq {
	public GetTranslateListReq(		
			Context context, 
			String userIdx,
			int translateIdx,
			int translateDetailIdx
	) {
		super(context);
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("translateIdx", String.valueOf(translateIdx)));
		getListParam().add(new BasicNameValuePair("translateDetailIdx", String.valueOf(translateDetailIdx)));
	}

	public GetTranslateListReq(		
			Context context, 
			String userIdx,
			int translateIdx
	) {
		// This form omits translateDetailIdx entirely rather than sending a default value for it.
		super(context);
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("translateIdx", String.valueOf(translateIdx)));
	}
	
	@Override
	public Class<?> getResponseType() {
		return GetTranslateListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/translate/_1010.iwf";
	}

	
	
}
