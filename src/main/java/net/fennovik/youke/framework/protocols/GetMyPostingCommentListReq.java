/*
 * Builds the request for the current user's posting comments, posted to my/_4110 with
 * GetMyPostingCommentListRes as the reply type; userIdx always comes from MyProfileMgr for this
 * context.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

import org.apache.http.message.BasicNameValuePair;

public class GetMyPostingCommentListReq extends BaseProtocolReq {
	
	public GetMyPostingCommentListReq(Context context) {
		super(context);
		
		MyProfileMgr profileManager = MyProfileMgr.getInstance(context);
		
		getListParam().add(new BasicNameValuePair("userIdx", profileManager.getYoukeId()));
    }
	/**
	 * Same as the one-argument constructor but also sends pageIdx, so the caller picks the page;
	 * the other form sends no page parameter at all.
	 */
	public GetMyPostingCommentListReq(Context context, String pageIdx) {
		super(context);
		
		MyProfileMgr profileManager = MyProfileMgr.getInstance(context);
		
		getListParam().add(new BasicNameValuePair("userIdx", profileManager.getYoukeId()));
		getListParam().add(new BasicNameValuePair("pageIdx", pageIdx));
    }

	@Override
	public Class<?> getResponseType() {
		return GetMyPostingCommentListRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/my/_4110.iwf";
	}

}
