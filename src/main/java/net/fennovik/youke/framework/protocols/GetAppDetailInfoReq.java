/*
 * Request to youke/term/_1000.iwf that adds no parameters of its own; Gson maps the reply into
 * GetAppDetailInfoRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

public class GetAppDetailInfoReq extends BaseProtocolReq {

	public GetAppDetailInfoReq(Context context){
		super(context);
	}
	
	@Override
	public Class<?> getResponseType() {
	  return GetAppDetailInfoRes.class;
	}
	
	
	@Override
	protected String getApiPath() {
		return "youke/term/_1000.iwf";
	}


}
