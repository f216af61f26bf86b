/*
 * Queries the Q&A list filtered by a category and a search keyword given at construction. It runs
 * one blocking ProtocolMgr request and exposes the reply through getResponse.
 */
package net.fennovik.youke.framework.works.more;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetQnAListReq;
import net.fennovik.youke.framework.protocols.GetQnAListRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetQnAList extends WorkWithSynch {
	private static String TAG = WorkGetQnAList.class.getSimpleName();

	/**
	 * Both filter values are forwarded as given; the code here does no null or empty check on
	 * them.
	 */
	private String category;
	private String searchKeyword;

	private GetQnAListRes respone = new GetQnAListRes();

	public WorkGetQnAList(String category, String searchKeyword) {
		this.category = category;
		this.searchKeyword = searchKeyword;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetQnAListRes) protocolMgr.requestSync(new GetQnAListReq(context, category, searchKeyword));

		} catch (Exception e) {

			// Request and cast failures are passed to setException, not rethrown.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetQnAListRes getResponse() {

		return respone;
	}

}
