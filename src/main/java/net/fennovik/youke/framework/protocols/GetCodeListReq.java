/*
 * Builds the code list request against a fixed path, with GetCodeListRes as its response type. One
 * constructor adds no parameters; the other adds a codeId pair.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetCodeListReq extends BaseProtocolReq {

    /**
     * This constructor sends no codeId pair at all. Passing null to the other constructor is
     * different, because that still adds the key.
     */
    public GetCodeListReq(Context context) {
        super(context);
    }

    public GetCodeListReq(Context context, String codeId) {
        super(context);
        getListParam().add(new BasicNameValuePair("codeId", codeId));
    }

    @Override
    public Class<?> getResponseType() {
        return GetCodeListRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/code/_1000.iwf";
    }

}
