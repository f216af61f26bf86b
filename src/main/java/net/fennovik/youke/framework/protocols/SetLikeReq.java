/*
 * Builds the like request for youke/like/_1300.iwf, sending specificIdx, userIdx and a LikeType
 * code, paired with SetLikeRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class SetLikeReq extends BaseProtocolReq {

	
	
	
	public SetLikeReq(Context context, String specificIdx, String userIdx,  LikeType likeType) {
		super(context);
		getListParam().add(new BasicNameValuePair("specificIdx", specificIdx));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));	
		// likeType.toString() yields its code, so Shop sends "L00103". A null likeType throws
		// NullPointerException.
		getListParam().add(new BasicNameValuePair("likeType", likeType.toString()));
		
	}

	@Override
	public Class<?> getResponseType() {
		return SetLikeRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/like/_1300.iwf";
	}
	
	
	
	
	/**
	 * Each constant carries a fixed code. name() still returns the constant's own name for any
	 * code that needs it.
	 */
	public enum LikeType {
		Translate("L00101"),
		Featured("L00102"),
		Shop("L00103"),
		ShopReview("L00104"),
		Following("L00105");
		
		
		private String code;
		
		LikeType(String code)
		{
			this.code = code;
		}
		
		@Override
		public String toString()
		{
			return code;
		}
	};
	
}
