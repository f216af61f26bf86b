/*
 * Builds the request that saves the user's profile to the server: the constructor reads the
 * current values from the MyProfileMgr singleton and adds them as name-value parameters, and the
 * overrides select the member endpoint and the response class.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

import org.apache.http.message.BasicNameValuePair;

public class UpdateUserInfoReq extends BaseProtocolReq {

    public UpdateUserInfoReq(Context $context, String userIdx) {
        super($context);

        // Values are read once here, so a later profile change needs a new request; attachFileIdx
        // and userImageURL share names with the fields an image-upload reply carries.
        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance($context);

        getListParam().add(new BasicNameValuePair("userIdx", myProfileMgr.getYoukeId()));
        getListParam().add(new BasicNameValuePair("nickname", myProfileMgr.getKnickName()));
        getListParam().add(new BasicNameValuePair("chattingId", myProfileMgr.getChattingId()));
        getListParam().add(new BasicNameValuePair("chattingPassword", myProfileMgr.getChattingPassword()));
        getListParam().add(new BasicNameValuePair("attachFileIdx", myProfileMgr.getProfileImageId()));
        getListParam().add(new BasicNameValuePair("userImageURL", myProfileMgr.getProfileImageUrl()));
    }

    @Override
    public Class<?> getResponseType() {
        return UpdateUserInfoRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/member/_1300.iwf";
    }

}
