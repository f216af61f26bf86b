/*
 * Marks a translate category as downloaded in the database, but only when TranslateMgr's
 * downloading list for that category is empty. WorkDownloadTranslateCategory queues it after the
 * category's item downloads. A single item still on the list leaves the category unmarked.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import java.util.List;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class WorkDownloadTranslateCategoryEnd extends WorkWithSynch {
	private static String TAG = WorkDownloadTranslateCategoryEnd.class.getSimpleName();
	private String userIdx;
	private int translateIdx;
	
	public WorkDownloadTranslateCategoryEnd(String userIdx, int translateIdx) {
		super();
		this.userIdx = userIdx;
		this.translateIdx = translateIdx;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		TranslateMgr translateMgr = TranslateMgr.getInstance(context);
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		// The list is read fresh from the database at run time, so it reflects whatever the
		// earlier downloads in the group wrote.
		List<TranslateDVO> listTranslatDVO = translateMgr.getTranslateDownloadingList(translateIdx);
		if( listTranslatDVO.size() == 0 ) {
			// mark the translateCategory is downloaded into db 
			translateMgr.updateDownloadedTranslateCategoryToDB(translateIdx);;
		}
	}	
}
