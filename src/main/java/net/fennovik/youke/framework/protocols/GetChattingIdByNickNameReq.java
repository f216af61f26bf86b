/*
 * Builds a chatting lookup request that sends the given nickname as its only parameter. It expects
 * GetChattingIdByNickNameRes back from a fixed path.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.message.BasicNameValuePair;

public class GetChattingIdByNickNameReq extends BaseProtocolReq {

    public GetChattingIdByNickNameReq(Context context, String nickname) {
        super(context);
        // The nickname is sent as given, with no trimming or null check, so an empty nickname is
        // still added as a pair.
        getListParam().add(new BasicNameValuePair("nickname", nickname));
    }

    @Override
    public Class<?> getResponseType() {
        return GetChattingIdByNickNameRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/chatting/_1100.iwf";
    }
}
