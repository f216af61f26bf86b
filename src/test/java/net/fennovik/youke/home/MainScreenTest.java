/*
 * Drives MainActivity against the test backend. The banner pager gets 3 × 10000 pages for the
 * three banners and advances one page every 5 s. A tap on the shown page starts the featured
 * detail of the banner at currentItem % 3. Each area button starts the store list with its 1-based
 * selectedIdx and its area code. Ticket, subway and search open their screens, while taxi first
 * asks a signed-out user to sign in. A bottom tab opens that tab's screen and finishes the tab
 * left, while Main stays open underneath.
 */
package net.fennovik.youke.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.ui.coupon.activities.CouponBookActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;
import net.fennovik.youke.ui.search.activities.SearchStoreActivity;
import net.fennovik.youke.ui.store.activities.StoreActivity;
import net.fennovik.youke.ui.subway.activities.SubwayActivity;
import net.fennovik.youke.ui.taxi.activities.TaxiActivity;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen's banners, area buttons, info row, search box and bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/** The backend's banners in order (data.json): featured idx and title. */
	private static final String[][] BANNERS = {{"3010", "冬季优惠活动"}, {"3001", "明洞一日游"}, {"3004", "人气美食TOP5"}};

	/**
	 * A JUnit rule field, so each test runs inside its own Backend.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void bannersPageAndATapOpensThatFeaturedItem() {
		MainActivity main = main();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Three banners repeated 10000 times give 30000 pages; the banner shown is currentItem %
		// 3.
		assertTrue("banners from the backend", Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 * 10000));
		int first = pager.getCurrentItem();
		// Advancing the main looper's clock by 5 s fires the paging once, so the item moves from
		// first to first + 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("pages every 5 s", first + 1, pager.getCurrentItem());
		// Drawing frames for 1000 lets the page slide finish, so a child's left edge meets scrollX
		// and shownPage can find it.
		frames(main, 1000);

		shownPage(pager).findViewById(R.id.image).performClick();
		// E.g. currentItem 15001 gives 15001 % 3 = 1, the second row of BANNERS.
		String[] banner = BANNERS[pager.getCurrentItem() % 3];
		// The intent the tap started is read before a screen is opened from it, so its featured
		// extra can be checked first.
		Intent next = Screens.next();
		GetFeaturedListRes.Featured item = next.getParcelableExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM);
		assertEquals(banner[0], item.getFeaturedIdx());
		FeaturedDetailActivity detail = Screens.open(next);
		// The detail's list has an adapter only once the backend's answer for that item has
		// arrived.
		assertTrue("the detail the backend answered for it", Wait.until(() -> ((ListView) detail.findViewById(R.id.listView)).getAdapter() != null));
		assertEquals(banner[1], item.getTitle());
	}

	@Test
	public void areaButtonsInfoRowAndSearchOpenTheirScreens() {
		MainActivity main = main();
		// The buttons and codes pair by index, and the codes are not in button order: the third
		// button's request carries area code 2 and selectedIdx 3.
		int[] areas = {R.id.btnMyeongdong, R.id.btnDongdaemun, R.id.btnGangnam, R.id.btnHongik, R.id.btnInsadong, R.id.btnJeju};
		String[] codes = {"1", "5", "2", "3", "4", "6"};
		for (int i = 0; i < areas.length; i++) {
			Button area = (Button) main.findViewById(areas[i]);
			area.performClick();
			Intent next = Screens.next();
			// selectedIdx is 1-based: i + 1.
			assertEquals(i + 1, next.getIntExtra("selectedIdx", 0));
			GetStoreListReq.StoreReq req = next.getParcelableExtra(GetStoreListReq.INTENT_STORE_REQ_ITEM);
			assertEquals(codes[i], req.getYoukeCupnAreaSeq());
			StoreActivity stores = Screens.open(next);
			String label = ((TextView) stores.findViewById(R.id.tvStoreCategory)).getText().toString();
			// The store screen's category label must be a prefix of the button's text.
			assertTrue(label + " names " + area.getText(), area.getText().toString().startsWith(label));
		}

		main.findViewById(R.id.btnTicket).performClick();
		assertEquals(CouponBookActivity.class.getName(), Screens.next().getComponent().getClassName());
		main.findViewById(R.id.btnSubway).performClick();
		assertEquals(SubwayActivity.class.getName(), Screens.next().getComponent().getClassName());
		main.findViewById(R.id.edtSearch).performClick();
		assertEquals(SearchStoreActivity.class.getName(), Screens.next().getComponent().getClassName());

		// Signed out, taxi starts nothing and shows a dialog whose OK leads to the profile screen.
		main.findViewById(R.id.btnTaxi).performClick();
		assertNull("logged out: no taxi screen", Screens.next());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(MyProfileActivity.class.getName(), Screens.next().getComponent().getClassName());
		// After signing in, the same button opens the taxi screen directly.
		SignIn.qq(SignIn.SEED_QQ_ID);
		main.findViewById(R.id.btnTaxi).performClick();
		assertEquals(TaxiActivity.class.getName(), Screens.next().getComponent().getClassName());
	}

	@Test
	public void bottomTabsSwitchScreensAndCloseTheOtherTabs() {
		MainActivity main = main();
		main.findViewById(R.id.btnFeatured).performClick();
		FeaturedActivity featured = Screens.openNext(FeaturedActivity.class);
		// getMyTab names the activity's own tab by its button id, which is shown as selected.
		assertEquals(R.id.btnFeatured, featured.getMyTab());
		assertTrue(featured.findViewById(R.id.btnFeatured).isSelected());
		assertFalse(featured.findViewById(R.id.btnHome).isSelected());

		featured.findViewById(R.id.btnTranslate).performClick();
		TranslateCategoryActivity translate = Screens.openNext(TranslateCategoryActivity.class);
		// Switching tabs finishes the tab that was left, while Main underneath stays open.
		assertTrue("the featured tab closed", Wait.until(featured::isFinishing));
		assertFalse(main.isFinishing());

		translate.findViewById(R.id.btnHome).performClick();
		Intent home = Screens.next();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Home is reached by starting MainActivity with the tab extra set to btnHome, not by
		// finishing back to it.
		assertEquals(R.id.btnHome, home.getIntExtra("tab", 0));
		assertTrue("the translate tab closed", Wait.until(translate::isFinishing));
		assertFalse(main.isFinishing());
	}

	private static MainActivity main() {
		return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Lets the screen draw its frames for a while, as a phone does while a page slides in. */
	private static void frames(MainActivity main, long millis) {
		View decor = main.getWindow().getDecorView();
		// A bitmap the size of the decor view to draw into; Bitmap.createBitmap throws on a width
		// or height of 0, so the view must already be laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 1000 in steps of 50 makes 20 passes; each pass draws once and then moves the clock on,
		// as a phone's frames would.
		for (long t = 0; t < millis; t += 50) {
			decor.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The banner page the pager shows now. */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll position;
			// mid-slide no child matches and the method throws.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}
}
