/*
 * Turns a list of gallery picks into a group of upload works. For each entry it opens the file at
 * its URL, takes the extension and adds a WorkUploadStoreReviewPhoto of type Store, then appends a
 * WorkUploadStoreReviewPhotoEnd marker. The group goes to the worker this work belongs to, and the
 * picture count is stored for callers that track progress.
 */
package net.fennovik.youke.framework.works.store;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.framework.protocols.UploadImageReq;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.datas.CustomGallery;

public class WorkUploadStoreReviewPhotoList extends WorkWithSynch {

	private static String					TAG					= WorkUploadStoreReviewPhotoList.class.getSimpleName();

	private ArrayList<CustomGallery> 		customGallery		= new ArrayList<CustomGallery>();

	private int								totalOfUploadImageWork;

	public WorkUploadStoreReviewPhotoList(ArrayList<CustomGallery> customGallery) {
		this.customGallery = customGallery;
	}

	@Override
	public void doSynchWork() {

		CustomGallery tempCustomGallery;
		File pic;
		String fileName;
		String fileExtention;

		List<Work> groupWork = new ArrayList<>();

		for (int i = 0; i < customGallery.size(); i++) {
			tempCustomGallery = customGallery.get(i);
			pic = new File(tempCustomGallery.getURL());

			fileName = pic.getName();
			// Takes everything after the last dot, so "a.b.jpg" gives "jpg". With no dot,
			// lastIndexOf is -1 and the whole name is used.
			fileExtention = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

			groupWork.add(new WorkUploadStoreReviewPhoto(pic, UploadImageReq.UploadType.Store, fileExtention, i + 1));
		}

		groupWork.add(new WorkUploadStoreReviewPhotoEnd());

		// The group is placed ahead of works already queued. With an empty list, only the end
		// marker is queued.
		getWorker().addWorksToFirst(groupWork);
		// Counts only the photo uploads, not the end marker: with 3 pictures this is 3 while 4
		// works were queued.
		totalOfUploadImageWork = customGallery.size();

	}

	public int getTotalOfUploadImageWork() {
		return totalOfUploadImageWork;
	}

}
