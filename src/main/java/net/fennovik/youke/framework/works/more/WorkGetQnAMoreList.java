/*
 * Loads a further Q&A page with the same request and response types as the first list, adding a
 * board index ahead of the category and search keyword.
 */
package net.fennovik.youke.framework.works.more;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetQnAListReq;
import net.fennovik.youke.framework.protocols.GetQnAListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetQnAMoreList extends WorkWithSynch {
	private static String TAG = WorkGetQnAMoreList.class.getSimpleName();

	/**
	 * Together with category and searchKeyword, this is sent through the four-argument
	 * GetQnAListReq constructor; the argument order boardIdx, category, searchKeyword must match
	 * that constructor.
	 */
	private String boardIdx;
	private String category;
	private String searchKeyword;

	private GetQnAListRes respone = new GetQnAListRes();

	public WorkGetQnAMoreList(String boardIdx, String category, String searchKeyword) {
		this.boardIdx = boardIdx;
		this.category = category;
		this.searchKeyword = searchKeyword;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetQnAListRes) protocolMgr.requestSync(new GetQnAListReq(context, boardIdx, category, searchKeyword));

		} catch (Exception e) {

			// A failure is recorded with setException and leaves respone unchanged.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetQnAListRes getResponse() {

		return respone;
	}

}
