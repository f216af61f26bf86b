/*
 * Downloads one translate item's audio file from its URL to its local path. When the download
 * reports success, the item's downloaded flag is set to "Y" and saved through TranslateMgr.
 * progressIndex is only carried for callers to read: WorkDownloadTranslateCategory numbers these
 * works from 1 in the order it queues them.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class WorkDownloadTranslate extends WorkWithSynch{
	private static String TAG = WorkDownloadTranslate.class.getSimpleName();
	
	/**
	 * The 1-based position of this download within its category group. The download itself never
	 * reads it.
	 */
	private int progressIndex;
	private TranslateDVO translateDVO;
	private GetTranslateCategoryListRes respone = new GetTranslateCategoryListRes();
	
	public WorkDownloadTranslate(TranslateDVO translateDVO, int progressIndex) {
		super();
		this.translateDVO = translateDVO;
		this.progressIndex = progressIndex;
	}

	@Override
	public void doSynchWork() {
		Context context = YoukeApplication.getContext();
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
		TranslateMgr translateMgr = TranslateMgr.getInstance(context);
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context); 
		boolean ret = protocolMgr.downloadFile(translateDVO.getAudioFileUrl(), translateDVO.getAudioFilePath());
		// A failed download leaves both the DVO and the database with their earlier downloaded
		// state.
		if( ret == true ) {
			// mark it downloaded into db 
			translateDVO.setDownloaded("Y");
			translateMgr.markTranslateDownloadedToDB(translateDVO);
		}
	}
	public int getProgressIndex() {
		return progressIndex;
	}
	
}
