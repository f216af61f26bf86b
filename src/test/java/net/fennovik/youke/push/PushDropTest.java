/*
 * Sends a run of pushes that the receiver must drop, then one that must act. Pass-throughs with an
 * unknown class, text that is not JSON, empty content, no class, or a featured push sent the wrong
 * way open nothing. Tapping notifications for a pass-through class or an unknown class opens
 * nothing and sets no badge. A final PassThroughNewQnAData pass-through must still light its
 * badge, showing the dropped ones left the receiver working, while the notice badge stays hidden.
 */
package net.fennovik.youke.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mipush.sdk.MiPushMessage;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.push.PushConstant;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The receiver's rules: a message acts only when its content names a push.actions class of the right kind for the way
 * it came ("Pass*" as pass-through, "Push*" as notification); anything else is dropped, and later messages still act.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDropTest {
	private static final String ANON = PushConstant.PUSH_TOPIC_ANONYMOUS;

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void messagesOfNoOrTheWrongKindAreDroppedAndLaterOnesStillAct() {
		ActivityController<MainActivity> main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Push.subscribed(ANON);
		String featured = "{\"clazz\":\"PushFeaturedData\",\"idx\":\"3002\",\"pushType\":\"0\"}";
		// One bad content per kind: unknown class, not JSON, empty, no clazz, and a
		// notification-only class sent as pass-through.
		for (String content : new String[] {"{\"clazz\":\"NoSuchData\"}", "not json", "", "{\"idx\":\"1\"}", featured}) {
			Push.passThrough(ANON, content);
		}
		// Nothing was started by any of the dropped pass-throughs.
		assertNull("a featured push as pass-through shows nothing", Screens.next());
		MiPushMessage notice = Push.notification(ANON, "{\"clazz\":\"PassThroughNewNoticeData\"}", "公告", "");
		MiPushMessage unknown = Push.notification(ANON, "{\"clazz\":\"NoSuchData\"}", "?", "");
		Push.click(notice);
		Push.click(unknown);
		assertNull("nothing opens", Screens.next());
		NewContentsMgr flags = NewContentsMgr.getInstance(RuntimeEnvironment.getApplication());
		// Tapping the notice notification must not set the notice flag either.
		assertFalse("a new-content notice as notification sets no badge", flags.isNewNotice());

		Push.passThrough(ANON, "{\"clazz\":\"PassThroughNewQnAData\"}");
		View more = main.get().findViewById(R.id.homeMoreView);
		assertTrue(Wait.until(() -> Push.shown(more, R.id.ivNewQnA)));
		// Only the QnA badge comes on; the notice badge stays hidden because the notice
		// notification was dropped.
		assertEquals(View.GONE, more.findViewById(R.id.ivNewNoticed).getVisibility());
	}
}
