/*
 * Asks youke/member/_1500.iwf to delete a member, expecting DeleteUserRes back.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class DeleteUserReq extends BaseProtocolReq {

	public DeleteUserReq(Context context, String userIdx, String youkeToken){
		super(context);
		
		getListParam().add(new BasicNameValuePair("userIdx", userIdx));
		// The youkeToken argument is sent under the parameter name corpId, not under its own name.
		getListParam().add(new BasicNameValuePair("corpId", youkeToken)); 
	}
	
	@Override
	public Class<?> getResponseType() {
		return DeleteUserRes.class;
	}
	
	
	@Override
	protected String getApiPath() {
		return "youke/member/_1500.iwf";
	}


}
