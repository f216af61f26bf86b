/*
 * Walks the app's start as a launcher would, twice. The first run goes from Splash through every
 * tutorial page and the agreement to Main, and waits there for three banner dots. The second run
 * uses the state left by the first and must go from Splash straight to Main. Robolectric's main
 * looper is advanced by 3 seconds to let Splash move on. Each screen is shot through Screens.shot,
 * with NATIVE graphics mode set on the class.
 */
package net.fennovik.youke.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.home.activities.AgreementActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.home.activities.SplashActivity;
import net.fennovik.youke.ui.home.activities.SplashTutorialActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The app's start, as its users see it: the launcher's Splash, on a first run the tutorial and the agreement, then Main
 * with the backend's banners. Also the README's start command: each screen is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void firstRunPassesTutorialAndAgreementLaterRunsGoStraightToMain() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		SplashActivity splash = Screens.open(launcher);
		Screens.shot(splash, "01-splash");
		// Runs the main looper's tasks due within the next 3 seconds, which is what lets Splash
		// start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		SplashTutorialActivity tutorial = Screens.openNext(SplashTutorialActivity.class);
		ViewPager pages = (ViewPager) tutorial.findViewById(R.id.pager);
		// The page count comes from the adapter, so the last Continue click leaves the tutorial.
		// Each click must move the pager exactly one page.
		for (int page = 0; page < pages.getAdapter().getCount(); page++) {
			assertEquals(page, pages.getCurrentItem());
			Screens.shot(tutorial, "02-tutorial-" + (page + 1));
			tutorial.findViewById(R.id.btnContinue).performClick();
			Wait.until(() -> true);
		}

		AgreementActivity agreement = Screens.openNext(AgreementActivity.class);
		agreement.findViewById(R.id.button2).performClick();
		// With the boxes unchecked, the button starts no screen at all.
		assertEquals("nothing happens before all three are agreed to", null, Screens.next());
		for (int box : new int[] {R.id.btnCheck1, R.id.btnCheck2, R.id.btnCheck3}) {
			agreement.findViewById(box).performClick();
		}
		Screens.shot(agreement, "03-agreement");
		agreement.findViewById(R.id.button2).performClick();

		MainActivity main = Screens.openNext(MainActivity.class);
		assertTrue("banners from the backend", Wait.until(() -> bannerDots(main) == 3));
		Screens.shot(main, "04-main");
		main.finish();

		// The second launch starts from the state the first run left behind: no tutorial and no
		// agreement, and Splash finishes itself after starting Main.
		SplashActivity again = Screens.open(launcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotNull(Screens.openNext(MainActivity.class));
		assertTrue(again.isFinishing());
	}

	/** The banner strip's page dots: one per banner the backend answered. */
	private static int bannerDots(MainActivity main) {
		View pager = main.findViewById(R.id.pager);
		// Until banners arrive there may be no pager or no adapter, and this counts as zero dots.
		if (pager == null || ((ViewPager) pager).getAdapter() == null) {
			return 0;
		}
		ViewGroup strip = (ViewGroup) pager.getParent();
		// The dots are the last child of the pager's parent, one per banner. Three banners give
		// three dots.
		ViewGroup dots = (ViewGroup) strip.getChildAt(strip.getChildCount() - 1);
		return dots.getChildCount();
	}
}
