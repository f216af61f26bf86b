/*
 * Builds a request to the translate _1000 endpoint, whose reply decodes into
 * GetTranslateCategoryListRes. The one-argument form sends no parameters, while the other adds
 * translateIdx as its decimal string, so 7 is sent as "7".
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

// 번역분야 리스트 조회
public class GetTranslateCategoryListReq extends BaseProtocolReq {
public GetTranslateCategoryListReq(Context context) {
		super(context);
	}
	
	public GetTranslateCategoryListReq(Context context, int translateIdx) {
		super(context);
		getListParam().add(new BasicNameValuePair("translateIdx", String.valueOf(translateIdx)));
	}
	
	@Override
	protected String getApiPath() {
		return "youke/translate/_1000.iwf";
	}

	@Override
	public Class<?> getResponseType() {
		return GetTranslateCategoryListRes.class;
	}


}
