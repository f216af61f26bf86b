/*
 * Drives the tutorial and app-info screens reached from Main's more panel. The tutorial test taps
 * Continue from page 0 to page 4, where the button becomes Get started and starts Main on the home
 * tab with reorder-to-front. The app-info tests compare the installed version name with the
 * backend's latest to enable or disable the store button. They also follow the licence and terms
 * rows into WebViews, whose loaded URLs are checked and then fetched through the app's HTTPS
 * client. One test recreates the terms screen and checks its pages reload the same terms.
 */
package net.fennovik.youke.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocol.https.HttpsFactory;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.more.activities.AppInfoActivity;
import net.fennovik.youke.ui.more.activities.AppInfoDetailActivity;
import net.fennovik.youke.ui.more.activities.AppInfoTabDetailActivity;
import net.fennovik.youke.ui.more.activities.TutorialActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/** The tutorial pages to its end and returns to Main; app info shows the versions and opens the terms. */
@RunWith(RobolectricTestRunner.class)
public class TutorialAndAppInfoTest {
	/**
	 * Common prefix of the terms URLs; each document appends its type code, G00101 to G00104,
	 * while G00109 serves as a code the backend has no page for.
	 */
	private static final String TERMS = "https://app.service.example/app/term/_1000.iwf?accessTermsType=";

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void tutorialPagesToTheEndAndReturnsToMain() {
		MainActivity main = More.main();
		TutorialActivity tutorial = Screens.open(More.tap(main, R.id.btnTutorial, TutorialActivity.class));
		ViewPager pages = (ViewPager) tutorial.findViewById(R.id.pager);
		Button go = (Button) tutorial.findViewById(R.id.btnContinue);
		// Four Continue taps move the pager one step each from page 0, so it ends on page 4, where
		// the button's label changes.
		for (int page = 0; page < 4; page++) {
			assertEquals(page, pages.getCurrentItem());
			go.performClick();
		}
		assertEquals(4, pages.getCurrentItem());
		assertEquals(tutorial.getString(R.string.tutorial_getstarted), go.getText().toString());
		go.performClick();

		Intent home = Screens.next();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(R.id.btnHome, home.getIntExtra("tab", 0));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		View more = main.findViewById(R.id.homeMoreView);
		// Polled rather than read once, on the same Main instance the tutorial was opened from.
		assertTrue("back on Main the more panel is closed", Wait.until(() -> more.getVisibility() == View.GONE));
	}

	@Test
	public void appInfoShowsBothVersionsAndOpensTheTermsOnTheirTab() throws Exception {
		AppInfoActivity info = More.open(R.id.btnAppInfo, AppInfoActivity.class);
		// The latest version comes from the backend asynchronously, so it is waited for; it equals
		// the installed 1.0.0, which leaves the update button disabled.
		assertTrue(Wait.until(() -> "1.0.0".equals(text(info, R.id.newVersion))));
		assertEquals("1.0.0", text(info, R.id.nowVersion));
		Button update = (Button) info.findViewById(R.id.button);
		assertFalse("nothing to update", update.isEnabled());
		assertEquals(info.getString(R.string.appinfo_newVersion), update.getText().toString());

		info.findViewById(R.id.textView4).performClick();
		AppInfoDetailActivity licences = Screens.openNext(AppInfoDetailActivity.class);
		// The licence screen's fragment sits in R.id.content and its view holds a WebView with the
		// same id, hence the two lookups; the shadow reports the URL it was asked to load.
		String licencesUrl = shadowOf((WebView) licences.getSupportFragmentManager()
				.findFragmentById(R.id.content).getView().findViewById(R.id.content)).getLastLoadedUrl();
		assertEquals(TERMS + "G00104", licencesUrl);
		assertAnswered(licencesUrl, "开源许可");
		info.findViewById(R.id.textView2).performClick();
		AppInfoTabDetailActivity terms = Screens.openNext(AppInfoTabDetailActivity.class);
		ViewPager pager = (ViewPager) terms.findViewById(R.id.pager);
		// The terms row opens the tab screen on index 1, so the pager and tab button 2 must agree.
		assertEquals(1, pager.getCurrentItem());
		assertSelected(terms, R.id.btn2);
		// All three terms pages exist as pager children at once, in no fixed order, so their URLs
		// are compared as sorted sets.
		assertEquals(new TreeSet<>(Arrays.asList(TERMS + "G00101", TERMS + "G00102", TERMS + "G00103")), pageUrls(pager));
		for (String url : pageUrls(pager)) {
			assertAnswered(url, url.endsWith("G00101") ? "使用条款" : url.endsWith("G00102") ? "位置信息服务条款" : "个人信息处理方针");
		}
		// An unknown type code gets a 404, so the 200s above come from the backend telling term
		// types apart.
		assertEquals(404, get(TERMS + "G00109").getStatusLine().getStatusCode());

		terms.findViewById(R.id.btn3).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertSelected(terms, R.id.btn3);
		// Dragging from 20% to 90% of the width moves rightward, from tab index 2 back to 1, and
		// the selected tab button must follow.
		swipe(pager, 0.2f, 0.9f); // a finger pulls the previous page in
		assertEquals(1, pager.getCurrentItem());
		assertSelected(terms, R.id.btn2);
	}

	@Test
	public void termsPagesKeepTheirTermsWhenRecreatedOnRotation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppInfoTabDetailActivity.class).putExtra("Type", 1);
		ActivityController<AppInfoTabDetailActivity> terms = Screens.start(intent);
		terms.recreate();
		Wait.until(() -> true);
		ViewPager pager = (ViewPager) terms.get().findViewById(R.id.pager);
		assertEquals(new TreeSet<>(Arrays.asList(TERMS + "G00101", TERMS + "G00102", TERMS + "G00103")), pageUrls(pager));
	}

	@Test
	public void appInfoOffersTheStoreOnlyToAnOlderInstall() {
		Application app = RuntimeEnvironment.getApplication();
		// Lowering the installed version name to 0.9.0, below the backend's 1.0.0, is what enables
		// the update button.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
		AppInfoActivity info = More.open(R.id.btnAppInfo, AppInfoActivity.class);
		Button update = (Button) info.findViewById(R.id.button);
		assertTrue(Wait.until(() -> "1.0.0".equals(text(info, R.id.newVersion))));
		assertEquals("0.9.0", text(info, R.id.nowVersion));
		assertTrue(update.isEnabled());
		assertEquals(info.getString(R.string.appinfo_oldVersion), update.getText().toString());
		update.performClick();
		assertEquals(Intent.ACTION_VIEW, Screens.next().getAction());
	}

	/**
	 * Each of the three tab buttons is checked, so a stale second selection also fails.
	 */
	private static void assertSelected(AppInfoTabDetailActivity terms, int tab) {
		for (int id : new int[] {R.id.btn1, R.id.btn2, R.id.btn3}) {
			assertEquals(id == tab, terms.findViewById(id).isSelected());
		}
	}

	/** The page a terms WebView loads is the stand-in's, with that term's name and text. */
	private static void assertAnswered(String url, String name) throws Exception {
		HttpResponse page = get(url);
		assertEquals(200, page.getStatusLine().getStatusCode());
		String html = EntityUtils.toString(page.getEntity(), "UTF-8");
		// The HTML is the failure message; the name must appear both as the heading and at the
		// start of a paragraph.
		assertTrue(html, html.contains("<h1>" + name + "</h1>") && html.contains("<p>" + name + "："));
	}

	private static HttpResponse get(String url) throws Exception {
		return HttpsFactory.getNewHttpsClient().execute(new HttpGet(url));
	}

	private static Set<String> pageUrls(ViewPager pager) {
		// The TreeSet drops duplicates and gives a fixed order for comparing with the expected
		// set.
		Set<String> out = new TreeSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			WebView page = (WebView) pager.getChildAt(i).findViewById(R.id.content);
			out.add(shadowOf(page).getLastLoadedUrl());
		}
		return out;
	}

	private static void swipe(ViewGroup pager, float from, float to) {
		// The drag runs along the vertical middle, with from and to as fractions of the width: 0.2
		// to 0.9 on a 1000-pixel pager goes from x=200 to x=900.
		float y = pager.getHeight() / 2f, w = pager.getWidth();
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w, y, 0));
		// Ten MOVE events 10 ms apart step x evenly to from + (to - from) * i / 10; step 5 of 0.2
		// to 0.9 lands at 0.55 of the width.
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, (from + (to - from) * i / 10) * w, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to * w, y, 0));
		Wait.until(() -> true);
	}

	private static String text(AppInfoActivity info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}
}
