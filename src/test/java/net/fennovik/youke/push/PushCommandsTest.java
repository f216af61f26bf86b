/*
 * Checks that the push works for alias and topic commands end on the results that come back
 * through the receiver, and that the device is then reached as set up. After home starts and
 * subscribes anonymously, a QQ sign-in runs three works on the push worker. A listener times each
 * from start to stop and marks any taking 4000 ms or more as timed out. They must finish in the
 * order WorkPushRegistAlias, WorkPushRegistTopic, WorkPushUnRegistTopic, none timed out.
 * Afterwards a send to the anonymous topic reaches nobody, while the alias and member sends light
 * their badges.
 */
package net.fennovik.youke.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mipush.sdk.PushService;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.push.PushConstant;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerPush;
import net.fennovik.youke.framework.works.push.WorkPassThroughNewContents;
import net.fennovik.youke.framework.works.push.WorkPushRegistAlias;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The results of registration, alias and topic commands come back through the receiver to the push works, which
 * finish on them (not on their 5 s timeout), several in a row; then the device is reached by its alias and topic.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCommandsTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void commandResultsFinishThePushWorksAndTheDeviceIsReachedByAliasAndTopic() {
		ActivityController<MainActivity> main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Push.subscribed(PushConstant.PUSH_TOPIC_ANONYMOUS);
		// Registration must already have given the app a registration id.
		assertNotNull("registered", PushService.getInstance().getRegId(Push.pkg()));
		// the start's commands are all done once a work queued behind them on the push worker has run
		Wait.forWork(new WorkPassThroughNewContents(null));

		// signing in sets the alias and swaps the topics: three commands whose results arrive one after another
		Map<Work, Long> started = new ConcurrentHashMap<>();
		// Listener callbacks may come from the worker's thread, so both records are thread-safe
		// collections.
		List<String> finished = Collections.synchronizedList(new ArrayList<>());
		WorkerResultListener recorder = (worker, work, state) -> {
			// Only push works are timed, picked by sharing WorkPushRegistAlias's package; the
			// pass-through work is in that package too and is left out.
			if (work.getClass().getPackage() != WorkPushRegistAlias.class.getPackage() || work instanceof WorkPassThroughNewContents) {
				return;
			}
			long now = System.currentTimeMillis();
			if (state == WorkerResultListener.State.Start) {
				started.put(work, now);
			} else if (state == WorkerResultListener.State.Stop && started.containsKey(work)) {
				// 4000 stays under the 5 s timeout, so a work ending on its timeout is recorded as
				// e.g. "WorkPushRegistAlias timed out" and the list check fails.
				finished.add(work.getClass().getSimpleName() + (now - started.get(work) < 4000 ? "" : " timed out"));
			}
		};
		// Added before the sign-in so no start is missed.
		WorkerPush.getInstance().addListener(recorder, null);
		SignIn.qq(SignIn.SEED_QQ_ID);
		assertTrue(Wait.until(() -> finished.size() == 3));
		// Removed before the comparison so no later work can change the list.
		WorkerPush.getInstance().removeListener(recorder);
		assertEquals(Arrays.asList("WorkPushRegistAlias", "WorkPushRegistTopic", "WorkPushUnRegistTopic"), finished);

		String alias = MyProfileMgr.getInstance(RuntimeEnvironment.getApplication()).getAlias();
		assertEquals(alias, PushService.getInstance().getAlias(Push.pkg()));
		assertEquals(Collections.singleton(PushConstant.PUSH_TOPIC_MEMBER), PushService.getInstance().getTopics(Push.pkg()));
		PushService sender = PushService.getInstance();
		// Each send returns the count of devices reached: 0 for the anonymous topic the app left,
		// 1 for its alias and for the member topic.
		assertEquals(0, sender.sendToTopic(PushConstant.PUSH_TOPIC_ANONYMOUS, "{\"clazz\":\"PassThroughNewNoticeData\"}", null, null, true));
		assertEquals(1, sender.sendToAlias(alias, "{\"clazz\":\"PassThroughNewQnAData\"}", null, null, true));
		assertEquals(1, sender.sendToTopic(PushConstant.PUSH_TOPIC_MEMBER, "{\"clazz\":\"PassThroughNewAppInfoData\"}", null, null, true));
		View more = main.get().findViewById(R.id.homeMoreView);
		assertTrue(Wait.until(() -> Push.shown(more, R.id.ivNewQnA) && Push.shown(more, R.id.ivNewAppInfo)));
		// The notice sent to the left topic never arrived, so its badge stays gone.
		assertEquals("the left topic", View.GONE, more.findViewById(R.id.ivNewNoticed).getVisibility());
	}
}
