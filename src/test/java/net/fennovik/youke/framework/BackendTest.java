/*
 * Exercises the app's network layer against the test backend. A store list for area 1 has 16 shops
 * and comes back in two pages, ten then six, with row numbers running on across the pages. Three
 * failures must surface as the app's own errors: an unserved path as YoukeServerErrorException, a
 * host the certificate does not name as SSLException, and a stopped server as a
 * YoukeNetworkErrorException kept on the work. The stopped-server case comes last, since no
 * request after it can reach the backend.
 */
package net.fennovik.youke.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import javax.net.ssl.SSLException;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.BaseProtocolReq;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocol.exception.YoukeNetworkErrorException;
import net.fennovik.youke.framework.protocol.exception.YoukeServerErrorException;
import net.fennovik.youke.framework.protocol.https.HttpsFactory;
import net.fennovik.youke.framework.protocols.GetAppInfoRes;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.works.more.WorkGetAppInfo;
import net.fennovik.youke.framework.works.store.WorkGetStoreList;
import net.fennovik.youke.framework.works.store.WorkGetStoreMoreList;

import org.apache.http.client.methods.HttpGet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	/**
	 * A JUnit rule field, so each test runs inside its own Backend.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void storeListOfAnAreaPagesThroughTheBackend() {
		GetStoreListReq.StoreReq req = new GetStoreListReq.StoreReq();
		req.setSearchby("area");
		req.setYoukeCategory("total");
		req.setOrderby("rank");
		req.setYoukeCupnAreaSeq("1");
		// 16 shops at ten per page: the first page holds 10 and hasMore is Y.
		GetStoreListRes first = Wait.forWork(new WorkGetStoreList(req, GetStoreListReq.URLType.Store)).getResponse();
		assertEquals(200, first.getCode());
		assertEquals(10, first.getResult().getListShop().size());
		assertEquals("Y", first.getResult().getHasMore());
		assertEquals("16", first.getResult().getShopCount());

		// Page 1 is the second page: 16 − 10 = 6 shops, hasMore N, and its first shop carries
		// rownum 11.
		req.setPage(1);
		GetStoreListRes more = Wait.forWork(new WorkGetStoreMoreList(req, GetStoreListReq.URLType.Store)).getResponse();
		assertEquals(6, more.getResult().getListShop().size());
		assertEquals("N", more.getResult().getHasMore());
		assertEquals("11", more.getResult().getListShop().get(0).getRownum());
	}

	@Test
	public void failuresReachTheAppsErrorPath() throws Exception {
		Context ctx = YoukeApplication.getContext();
		try {
			// An anonymous request for a path the backend does not serve, sent with requestSync in
			// this thread so any exception reaches the catch below.
			ProtocolMgr.getInstance(ctx).requestSync(new BaseProtocolReq(ctx) {
				@Override
				protected String getApiPath() {
					return "youke/none/_0000.iwf";
				}

				@Override
				public Class<?> getResponseType() {
					// The response type would only matter if the 404 were parsed as an answer.
					return GetAppInfoRes.class;
				}
			});
			fail("a 404 must not read as an answer");
		} catch (YoukeServerErrorException expected) {
		}
		try {
			// the backend's certificate names api.example and app.service.example only
			HttpsFactory.getNewHttpsClient().execute(new HttpGet("https://dev.server.example/youke/appInfo/_1110.iwf"));
			fail("a certificate for other hosts must not be trusted");
		} catch (SSLException expected) {
		}
		// Stopped last, since every request after this point fails.
		BackendServer.stop();
		WorkGetAppInfo work = Wait.forWork(new WorkGetAppInfo());
		// The work keeps its failure rather than throwing it, so it is read from getException
		// after the wait.
		assertTrue(work.getException() instanceof YoukeNetworkErrorException);
	}
}
