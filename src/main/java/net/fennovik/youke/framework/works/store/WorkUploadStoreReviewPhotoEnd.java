/*
 * Does nothing when run. WorkUploadStoreReviewPhotoList appends it after the photo uploads to mark
 * the end of that batch.
 */
package net.fennovik.youke.framework.works.store;

import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkUploadStoreReviewPhotoEnd extends WorkWithSynch {

	private static String	TAG	= WorkUploadStoreReviewPhotoEnd.class.getSimpleName();

	public WorkUploadStoreReviewPhotoEnd() {

	}

	@Override
	public void doSynchWork() {

	}

}
