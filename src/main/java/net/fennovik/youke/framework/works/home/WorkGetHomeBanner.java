/*
 * Fetches the home banner data with one blocking request through ProtocolMgr and keeps the reply
 * for getResponse; the request needs nothing besides the context.
 */
package net.fennovik.youke.framework.works.home;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetHomeBannerReq;
import net.fennovik.youke.framework.protocols.GetHomeBannerRes;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkGetHomeBanner extends WorkWithSynch {

	private static String TAG = WorkGetHomeBanner.class.getSimpleName();

	/**
	 * Empty default returned by getResponse until doSynchWork assigns a successful reply.
	 */
	GetHomeBannerRes respone = new GetHomeBannerRes();

	@Override
	public void doSynchWork() {


		Context context = YoukeApplication.getContext();

		ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

		try {

			respone = (GetHomeBannerRes) protocolMgr.requestSync(new GetHomeBannerReq(context));

		} catch (Exception e) {

			// Errors, including a failed cast, go to setException instead of propagating, and
			// respone is left unchanged.
			setException(e);

			e.printStackTrace();


		}
	}

	public GetHomeBannerRes getResponse() {

		return respone;
	}

}
