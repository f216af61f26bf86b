/*
 * Builds the request that saves featured items for a user at youke/featured/_5300.iwf, paired with
 * SaveAsAggregateFeaturedRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class SaveAsAggregateFeaturedReq extends BaseProtocolReq {

	public SaveAsAggregateFeaturedReq(Context context, String specificIdxs, String userIdx) {
		super(context);
		// specificIdxs goes out under the name featuredIdx as a single string, so the caller has
		// to pack any list of indexes into it.
		getListParam().add(new BasicNameValuePair("featuredIdx", specificIdxs));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
	}

	@Override
	public Class<?> getResponseType() {
		return SaveAsAggregateFeaturedRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/featured/_5300.iwf";
	}
}
