/*
 * Builds a request that deletes several of the user's featured comments at once, sending all
 * comment ids to my/_4510.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.framework.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;

public class GetMyMyPostingCommentsDeleteReq extends BaseProtocolReq {

	@Override
	public Class<?> getResponseType() {
		return GetMyMyPostingCommentsDeleteRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/my/_4510.iwf";
	}

	// 멀티 전송
	public GetMyMyPostingCommentsDeleteReq(Context context,  String[] featuredCommentIdxs) {
		super(context);
		
		// StringUtils.getParamArray folds every id into the one featuredCommentIdx value, so a
		// single pair is added however many ids are given.
		getListParam().add(new BasicNameValuePair("featuredCommentIdx",StringUtils.getParamArray(featuredCommentIdxs)));
	}
}
