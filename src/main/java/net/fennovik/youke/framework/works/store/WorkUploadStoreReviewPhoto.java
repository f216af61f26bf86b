/*
 * Uploads one image file synchronously as an UploadImageReq, using the upload type and file
 * extension supplied at construction. WorkUploadStoreReviewPhotoList creates one of these for each
 * selected picture and numbers them from 1. getProgressIndex hands that number back, so a caller
 * can tell which upload in the batch has finished. Errors go to setException, and the empty
 * default response stays.
 */
package net.fennovik.youke.framework.works.store;

import android.content.Context;

import java.io.File;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.UploadImageReq;
import net.fennovik.youke.framework.protocols.UploadImageRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkUploadStoreReviewPhoto extends WorkWithSynch {

	private static String				TAG	= WorkUploadStoreReviewPhoto.class.getSimpleName();

	private UploadImageReq.UploadType	uploadType;
	private File						file;
	private String 						division;
	private UploadImageRes 				respone = new UploadImageRes();
	/**
	 * The 1-based position of this image in its batch: the first picture in the list gets 1.
	 */
	private int							progressIndex;

	public WorkUploadStoreReviewPhoto(File image, UploadImageReq.UploadType uploadType, String fileExtention, int progressIndex) {
		this.file = image;
		this.uploadType = uploadType;
		// The field named division receives the file extension and is passed as the request's last
		// argument.
		this.division = fileExtention;
		this.progressIndex = progressIndex;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();
		ProtocolMgr mgr = ProtocolMgr.getInstance(context);

		try {
			respone = (UploadImageRes) mgr.requestSync(new UploadImageReq(context, file, uploadType, division));
		} catch (Exception e) {
			setException(e);
			e.printStackTrace();
		}
	}

	public UploadImageRes getResponse() {
		return respone;
	}

	public int getProgressIndex() {
		return progressIndex;
	}

}
