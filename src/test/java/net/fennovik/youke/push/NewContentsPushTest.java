/*
 * Checks the new-content badges driven by pass-through pushes. With home started and subscribed to
 * the anonymous topic, five pushes, one per content kind, light three badges in the more panel and
 * two on the bottom tab bar. Opening each more-panel screen in turn clears only its own badge.
 * Moving to the featured tab and then the translate tab clears theirs, with badges read from each
 * screen's own tab bar. The translate screen's download icon must then show that new phrases are
 * waiting.
 */
package net.fennovik.youke.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.push.PushConstant;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.featured.activities.FeaturedActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.more.activities.AppInfoActivity;
import net.fennovik.youke.ui.more.activities.NoticeActivity;
import net.fennovik.youke.ui.more.activities.QnAActivity;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Pass-through pushes of new content set the badges of the bottom tabs and the "more" panel; opening the screen clears them. */
@RunWith(RobolectricTestRunner.class)
public class NewContentsPushTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void newContentBadgesShowAndClearWhenTheirScreenIsOpened() {
		// the user had downloaded all phrases: the download icon is lit until new phrases arrive
		NewContentsMgr.getInstance(RuntimeEnvironment.getApplication()).setDownloadTranslate(true);
		ActivityController<MainActivity> main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		View more = main.get().findViewById(R.id.homeMoreView);
		View tabs = main.get().findViewById(R.id.bottomToolBar);
		// The badge order matches the items and screens below, so screen i clears badge i.
		int[] moreBadges = {R.id.ivNewNoticed, R.id.ivNewQnA, R.id.ivNewAppInfo};
		// All badges start hidden, so any lit badge later can only come from the pushes.
		for (int badge : moreBadges) {
			assertFalse(Push.shown(more, badge));
		}
		assertFalse(Push.shown(tabs, R.id.ivNewFeatured));
		assertFalse(Push.shown(tabs, R.id.ivNewTranslate));

		Push.subscribed(PushConstant.PUSH_TOPIC_ANONYMOUS);
		for (String clazz : new String[] {"PassThroughNewNoticeData", "PassThroughNewQnAData", "PassThroughNewAppInfoData",
				"PassThroughNewTranslateData", "PassThroughNewFeaturedData"}) {
			// Every content uses idx 7; only the clazz decides which badge lights.
			Push.passThrough(PushConstant.PUSH_TOPIC_ANONYMOUS, "{\"clazz\":\"" + clazz + "\",\"idx\":\"7\"}");
		}
		// The pushes act after arriving, so all five badges are polled together.
		assertTrue("badges", Wait.until(() -> Push.shown(more, R.id.ivNewNoticed) && Push.shown(more, R.id.ivNewQnA)
				&& Push.shown(more, R.id.ivNewAppInfo) && Push.shown(tabs, R.id.ivNewFeatured) && Push.shown(tabs, R.id.ivNewTranslate)));

		// the "more" panel: each item opens its screen, and back on Main its badge is gone, the others stay
		int[] items = {R.id.btnNotice, R.id.btnQnA, R.id.btnAppInfo};
		List<Class<? extends Activity>> screens = Arrays.asList(NoticeActivity.class, QnAActivity.class, AppInfoActivity.class);
		for (int i = 0; i < items.length; i++) {
			// The more button is pressed before each item so the panel is open to tap it.
			main.get().findViewById(R.id.btnMore).performClick();
			more.findViewById(items[i]).performClick();
			ActivityController<?> screen = Screens.go(main, screens.get(i));
			// Back returns to the same home activity, so its more panel can be read again.
			Screens.back(screen, main);
			for (int j = 0; j < moreBadges.length; j++) {
				// After screen i, badges up to i are gone and later ones still lit: after the
				// second screen (i 1), badges 0 and 1 are hidden and badge 2 still shows.
				assertEquals(screens.get(i).getSimpleName() + " opened, badge " + j, j > i, Push.shown(more, moreBadges[j]));
			}
		}

		// the bottom tabs: the featured tab opens without its badge, then the translate tab likewise
		tabs.findViewById(R.id.btnFeatured).performClick();
		// The featured screen has its own tab bar, which must show the featured badge already
		// cleared but the translate badge still lit.
		ActivityController<FeaturedActivity> featured = Screens.go(main, FeaturedActivity.class);
		View featuredTabs = featured.get().findViewById(R.id.bottomToolBar);
		assertFalse(Push.shown(featuredTabs, R.id.ivNewFeatured));
		assertTrue(Push.shown(featuredTabs, R.id.ivNewTranslate));
		featuredTabs.findViewById(R.id.btnTranslate).performClick();
		ActivityController<TranslateCategoryActivity> translate = Screens.go(featured, TranslateCategoryActivity.class);
		View translateTabs = translate.get().findViewById(R.id.bottomToolBar);
		assertFalse(Push.shown(translateTabs, R.id.ivNewFeatured));
		assertFalse(Push.shown(translateTabs, R.id.ivNewTranslate));
		// icon_save_as marks phrases to download, although everything had been downloaded before
		// the push.
		assertEquals("new phrases to download", R.drawable.icon_save_as, Push.drawn((ImageView) translate.get().findViewById(R.id.showBtnDownload)));
	}
}
