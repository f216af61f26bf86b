/*
 * Downloads the active and passive images for every category in the given list. Each image goes to
 * the file path TranslateMgr derives from its category. The return values of downloadFile are
 * ignored, so a failed download is not reported and does not stop the remaining ones.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import java.util.ArrayList;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class WorkDownloadTranslateCategoryImage extends WorkWithSynch {
	private static String TAG = WorkDownloadTranslateCategoryImage.class.getSimpleName();
	private ArrayList<GetTranslateCategoryListRes.TranslateCategory> translateCategory;

	public WorkDownloadTranslateCategoryImage(ArrayList<GetTranslateCategoryListRes.TranslateCategory> translateCategory) { 
		this.translateCategory = translateCategory;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		// For example, two categories make four download calls in order: active then passive for
		// the first, then active then passive for the second.
		for( GetTranslateCategoryListRes.TranslateCategory category : translateCategory) {
			protocolMgr.downloadFile(category.getActiveImage(), TranslateMgr.getTranslateActiveImageFilePathAndName(category));			
			protocolMgr.downloadFile(category.getPassiveImage(), TranslateMgr.getTranslatePassiveImageFilePathAndName(category));
		}
	}	
}
