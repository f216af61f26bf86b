/*
 * Runs one blocking save-as-aggregate request for a set of featured items. The constructor stores
 * the ids, doSynchWork sends them through ProtocolMgr.requestSync, and getResponse hands back the
 * reply afterwards.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.SaveAsAggregateFeaturedReq;
import net.fennovik.youke.framework.protocols.SaveAsAggregateFeaturedRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkSaveAsAggregateFeatured extends WorkWithSynch {
	private static String TAG = WorkSaveAsAggregateFeatured.class.getSimpleName();

	private String specificIdxs;
	private String youkeId;
	/**
	 * Starts as an empty response, so getResponse returns this default until a request succeeds.
	 */
	SaveAsAggregateFeaturedRes response = new SaveAsAggregateFeaturedRes();

	public WorkSaveAsAggregateFeatured(String specificIdxs, String youkeId) {
		this.specificIdxs = specificIdxs;
		this.youkeId = youkeId;
	}

	@Override
	public void doSynchWork() {

		Context context = YoukeApplication.getContext();
		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {
			response = (SaveAsAggregateFeaturedRes) protocolMgr
					.requestSync(new SaveAsAggregateFeaturedReq(context, specificIdxs, youkeId)
					);

		} catch (Exception e) {

			// A failure, including a ClassCastException when the reply is not this type, is handed
			// to setException and the earlier response is kept.
			setException(e);
			e.printStackTrace();
		}

	}

	public SaveAsAggregateFeaturedRes getResponse() {

		return response;
	}
}
