package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/** Small steps the "My" tests share: the next screen the app starts, and a browser's GET. */
final class Flow {
	private Flow() {}

	/** Waits until the app starts an activity and checks it is the expected one. */
	static Intent started(Class<?> expected) {
		Intent[] got = new Intent[1];
		Wait.until(() -> (got[0] = Screens.next()) != null);
		assertNotNull("expected " + expected.getSimpleName() + " to be started", got[0]);
		assertEquals(expected.getName(), got[0].getComponent().getClassName());
		return got[0];
	}

	/** Runs a user's action and waits until the app's WorkerHttp finished a work of the given class. */
	static void andWait(Class<? extends Work> type, Runnable action) {
		AtomicBoolean stopped = new AtomicBoolean();
		WorkerResultListener l = (worker, work, state) -> {
			if (type.isInstance(work) && state == WorkerResultListener.State.Stop) {
				stopped.set(true);
			}
		};
		WorkerHttp.getInstance().addListener(l, null);
		action.run();
		assertTrue(type.getSimpleName() + " stopped", Wait.until(stopped::get));
		Wait.until(() -> true);
		WorkerHttp.getInstance().removeListener(l);
	}

	/** The signed-in user opens My and taps the menu row LABEL: the screen it opens. */
	static <A extends Activity> A fromMy(int label, Class<A> expected) {
		MyActivity my = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
		ListView menu = (ListView) my.findViewById(R.id.listView);
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView text = (TextView) menu.getChildAt(i).findViewById(R.id.tvContent);
			if (text.getText().toString().equals(my.getString(label))) {
				menu.getChildAt(i).findViewById(R.id.layoutItem).performClick();
				return Screens.openNext(expected);
			}
		}
		throw new AssertionError("no row " + my.getString(label) + " in My");
	}

	/** The signed-in user likes (or follows) these at the backend, as the other screens would. */
	static void like(SetLikeReq.LikeType type, String... ids) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String me = MyProfileMgr.getInstance(app).getYoukeId();
		for (String id : ids) {
			assertEquals(200, ProtocolMgr.getInstance(app).requestSync(new SetLikeReq(app, id, me, type)).getCode());
		}
	}

	/** What a browser shows for a plain GET of the link. */
	static String get(String link) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
