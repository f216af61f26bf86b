/*
 * Synchronizes one translate category. It fetches the first page of items from the server and
 * follows further pages while the server reports more. It then reads from the database the items
 * still waiting to download. For each of those it queues one WorkDownloadTranslate, followed by a
 * WorkDownloadTranslateCategoryEnd, on this work's worker. theMoreWork carries the next-page
 * request between makeGetMoreListReq and the paging loop. If the first page fails or comes back
 * empty, listTranslateError is set and no paging or downloading happens.
 */
package net.fennovik.youke.framework.works.translate;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetTranslateListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class WorkDownloadTranslateCategory extends WorkWithSynch {
	private static String TAG = WorkDownloadTranslateCategory.class.getSimpleName();
	private String userIdx;
	private int translateIdx;
	private int progressIndex;
	
	/**
	 * The next page request to run, or null when paging is finished. Only makeGetMoreListReq sets
	 * it, and a failed page clears it.
	 */
	private WorkGetTranslateMoreList theMoreWork;
	/**
	 * Set when the first page returns a non-OK code or no items. Callers read it through
	 * getListTranslateError.
	 */
	private boolean listTranslateError = false;
	/**
	 * The number of item downloads queued by startWorkDownloadTranslate, not counting the end
	 * work. It stays 0 if that method never runs.
	 */
	private int totalOfDownloadTranslateWork;
	
	public WorkDownloadTranslateCategory(String userIdx, int translateIdx, int progressIndex) {
		super();
		this.userIdx = userIdx;
		this.translateIdx = translateIdx;
		this.progressIndex =progressIndex;
	}

	public boolean getListTranslateError() {
		return listTranslateError;
	}

	@Override
	public void doSynchWork() {
		// The list works store each page in the database as they run. getListFromDB must therefore
		// come after both server steps to see the new rows.
		getListTranslateFromServer();// list of translateItems 
		if( listTranslateError == false) { 
			getMoreListTranslateFromServer();
			List<TranslateDVO>listTranslate = getListFromDB(); // translateItem which is not downloaded yet 
			startWorkDownloadTranslate(listTranslate); // decided to download translateItems := listTranslate
		}
	}
	private void getListTranslateFromServer() {
		WorkGetTranslateList theWork = new WorkGetTranslateList(userIdx, translateIdx);
		theWork.doWork();
		if( theWork.getResponse().getCode() == Constants.RESPONSE_OK && theWork.getResponse().getResult().getListTranslate().size() > 0 ) { 
			ArrayList<GetTranslateListRes.Translate> listResonpseTranslate = theWork.getResponse().getResult().getListTranslate();
			String hasMore = theWork.getResponse().getResult().getHasMore();
			makeGetMoreListReq(listResonpseTranslate, hasMore);
		} else {
			listTranslateError = true;
		}
	}
	private void getMoreListTranslateFromServer() { 
		// Each pass replaces theMoreWork with the request for the following page. The loop ends
		// when a page fails, comes back empty, or has hasMore false.
		while(theMoreWork != null) { 
			theMoreWork.doWork();
			if(theMoreWork.getResponse().getCode() == Constants.RESPONSE_OK) {
				ArrayList<GetTranslateListRes.Translate> listResonpseTranslate = theMoreWork.getResponse().getResult().getListTranslate();
				String hasMore = theMoreWork.getResponse().getResult().getHasMore();
				makeGetMoreListReq(listResonpseTranslate, hasMore); 
			} else { 
				theMoreWork= null;
			}
		}
	}
	private List<TranslateDVO> getListFromDB() {
		Context context = YoukeApplication.getContext();
		TranslateMgr translateMgr = TranslateMgr.getInstance(context);
		List<TranslateDVO> listData = translateMgr.getTranslateDownloadingList(translateIdx);
		return listData;
	}
	private void startWorkDownloadTranslate(List<TranslateDVO> listTranslateDVO) {
		Context context = YoukeApplication.getContext();
		List<Work> groupWork = new ArrayList<Work>();
		// For example, three pending items become downloads numbered 1, 2 and 3, followed by the
		// end work. An empty list queues only the end work.
		for(int i = 0; i < listTranslateDVO.size(); ++i) {
			TranslateDVO translateDVO = listTranslateDVO.get(i);
			groupWork.add(new WorkDownloadTranslate(translateDVO, i+1));
		}
		// The end work is placed last in the group, after every download it will later check on.
		groupWork.add(new WorkDownloadTranslateCategoryEnd(userIdx, translateIdx)); 
		getWorker().addWorksToFirst(groupWork);
		totalOfDownloadTranslateWork = listTranslateDVO.size();
	}
	//getListTranslateFromServer, getMoreList~~
	private void makeGetMoreListReq(ArrayList<GetTranslateListRes.Translate> listTranslate, String hasMore) { 
		// The last item of the page is the position to continue from. For example, a page whose
		// last item has translateDetailIdx 57, with hasMore true, produces a next request carrying
		// 57 and that item's translateIdx.
		if(listTranslate.size() <= 0) {
			theMoreWork= null;			
		}else if(StringUtils.getBoolean(hasMore)  == true) { 
			GetTranslateListRes.Translate translate = listTranslate.get(listTranslate.size()-1); 
			theMoreWork = new WorkGetTranslateMoreList(userIdx, translate.getTranslateIdx(), translate.getTranslateDetailIdx());		
		} else { 
			theMoreWork= null;
		}		
	}
	public int getProgressIndex() {
		return progressIndex;
	}
	public int getTotalOfDownloadTranslateWork() {
		return totalOfDownloadTranslateWork;
	}
	
	
}
