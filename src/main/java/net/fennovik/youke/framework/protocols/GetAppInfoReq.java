/*
 * Builds the app-info request. It adds no parameters of its own, pairs itself with GetAppInfoRes
 * through getResponseType, and points at a fixed relative API path through getApiPath.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

/**
 * 앱 정보 조회
 *
 */
public class GetAppInfoReq extends BaseProtocolReq {

    public GetAppInfoReq(Context context) {
        super(context);
    }

    @Override
    public Class<?> getResponseType() {
        return GetAppInfoRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/appInfo/_1110.iwf";
    }

}
