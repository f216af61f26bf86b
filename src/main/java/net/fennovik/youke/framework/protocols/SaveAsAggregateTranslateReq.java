/*
 * Builds the request that saves translate entries for a user at youke/translate/_5300.iwf, paired
 * with SaveAsAggregateTranslateRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class SaveAsAggregateTranslateReq extends BaseProtocolReq {

	public SaveAsAggregateTranslateReq(Context context, String specificIdxs, String userIdx) {
		super(context);
		// specificIdxs goes out under the name translateIdx as a single string, so the caller has
		// to pack any list of indexes into it.
		getListParam().add(new BasicNameValuePair("translateIdx", specificIdxs));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
	}

	@Override
	public Class<?> getResponseType() {
		return SaveAsAggregateTranslateRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/translate/_5300.iwf";
	}
}
