/*
 * Uploads a profile photo through WorkUploadImage. In the doAfterUploadFile hook it stores the
 * returned image URL and attachment id in MyProfileMgr, then starts WorkUpdateUserInfo to send the
 * changed profile to the server.
 */
package net.fennovik.youke.framework.works.user;

import android.content.Context;

import java.io.File;

import net.fennovik.youke.framework.protocols.UploadImageReq;
import net.fennovik.youke.framework.protocols.UploadImageRes;
import net.fennovik.youke.framework.works.WorkUploadImage;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

/**프로필 사진 업로드 후 개인 이용자 정보 수정
 * 
 */
public class WorkUploadUserProfilePhoto extends WorkUploadImage {
	private static String TAG = WorkUploadUserProfilePhoto.class.getSimpleName();

	public WorkUploadUserProfilePhoto(Context context, File uploadfile, UploadImageReq.UploadType uploadType, String additionalString){
		super(context, uploadfile, uploadType, additionalString);
	}
	
	@Override
	protected void doAfterUploadFile(Context context, UploadImageRes respone) {
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		myProfileMgr.setProfileImageUrl(respone.getResult().getURL());
		myProfileMgr.setProfileImageId(respone.getResult().getAttachFileIdx());
		// Started after both local fields are set, so the server update follows the local change.
		new WorkUpdateUserInfo().start();
	}
}
