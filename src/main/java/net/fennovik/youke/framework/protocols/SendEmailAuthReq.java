/*
 * Builds the request sent to youke/member/_3000.iwf with the given email, paired with
 * SendEmailAuthRes.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class SendEmailAuthReq extends BaseProtocolReq {

	/**
	 * Adds no parameters, so this request goes out without an email.
	 */
	public SendEmailAuthReq(Context context) {
		super(context);
	}

	public SendEmailAuthReq(Context context, String email) {
		super(context);
		
		getListParam().add(new BasicNameValuePair("email", email));
	}
	
	@Override
	public Class<?> getResponseType() {
		return SendEmailAuthRes.class;
	}

	@Override
	protected String getApiPath() {
		return "youke/member/_3000.iwf";
	}
}
