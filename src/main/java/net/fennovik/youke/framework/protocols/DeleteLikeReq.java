/*
 * Asks youke/like/_1500.iwf to remove likes for the given ids, user and like type, expecting
 * DeleteLikeRes back.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.framework.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;

public class DeleteLikeReq extends BaseProtocolReq {

	/**
	 * toString returns the server code, so the constructor sends e.g. "L00103" for Shop rather
	 * than the constant name.
	 */
	public enum DeleteLikeType{
		Translate("L00101"),
		Featured("L00102"),
		Shop("L00103"),
		ShopReview("L00104"),
		Following("L00105");

		private String code;

		DeleteLikeType(String code){
			this.code = code;
		}
		
		public String toString(){
			return code;
		}
		
	}

	public DeleteLikeReq(Context context, String[] specificIdxs, String userIdx, DeleteLikeType likeType){
		super(context);

		// Parameters go into the base class's list, which requestSync reads through getListParam;
		// getParamArray folds the id array into one value.
		getListParam().add(new BasicNameValuePair("specificIdx", StringUtils.getParamArray(specificIdxs)));
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		getListParam().add(new BasicNameValuePair("likeType", likeType.toString()));

	}
	@Override
	public Class<?> getResponseType() {
		return DeleteLikeRes.class;
	}
	@Override
	protected String getApiPath() {
		return "youke/like/_1500.iwf";
	}

}
