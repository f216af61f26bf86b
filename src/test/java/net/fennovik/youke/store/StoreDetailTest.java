/*
 * StoreDetailActivity is reached here as a user reaches it: Nav opens the Myeongdong store list,
 * and the first row's tap opens store 1001's detail. The first test checks each section in turn
 * and opens the screens it leads to, returning through Nav.back(). The second test rebuilds each
 * screen with Nav.recreate(), as the system does on rotation. The package-level helpers
 * myeongdong, openRow and text are shared with the other store tests. backToDetail listens on the
 * WorkerHttp instance for the detail's repeat request, since the detail asks the backend again
 * each time it starts.
 */
package net.fennovik.youke.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapView;
import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.db.dvo.CouponDVO;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetail;
import net.fennovik.youke.ui.common.activities.ImageViewerDetailActivity;
import net.fennovik.youke.ui.common.activities.ImageViewerGridActivity;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailCouponActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** A store's detail screen, opened from a row of the store list, and every section on it. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

	@Rule
	public final Backend backend = new Backend();

	/** The store list of Myeongdong, as the area button opens it. */
	static StoreActivity myeongdong(Nav nav) {
		// The request is built as the area button builds it: search by area, every category,
		// ordered by rank, from page 0, in Myeongdong.
		GetStoreListReq.StoreReq req = new GetStoreListReq.StoreReq();
		req.setSearchby(GetStoreListReq.SearchBy.Area.toString());
		req.setYoukeCategory(GetStoreListReq.YoukeCategory.Total.toString());
		req.setOrderby(GetStoreListReq.StoreOrderby.Rank.toString());
		req.setPage(0);
		req.setYoukeCupnAreaSeq(GetStoreListReq.YoukeCupnAreaSeq.Myeongdong.toString());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class);
		intent.putExtra(GetStoreListReq.INTENT_STORE_REQ_ITEM, req);
		intent.putExtra("selectedIdx", 1);
		return nav.open(intent);
	}

	/** Taps the list row of data position i, and opens the detail screen it starts. */
	static StoreDetailActivity openRow(Nav nav, StoreActivity stores, int i) {
		ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) stores.findViewById(R.id.listView)).getRefreshableView();
		// Waits until the data holds row i, that is at least i + 1 rows.
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() > i));
		// List positions count the header views before the data rows; with one header, data row 0
		// is position 1. The same number is passed as the row id.
		int position = i + lv.getHeaderViewsCount();
		lv.performItemClick(StoreListTest.row(lv, i), position, position);
		StoreDetailActivity detail = nav.openNext(StoreDetailActivity.class);
		// A non-empty Chinese title shows the detail request has been answered.
		assertTrue("detail answered", Wait.until(() -> text(detail, R.id.tvTitleCh).length() > 0));
		return detail;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Looks the view up in the Activity's whole window; the View variant is also given dialogs'
	 * decor views.
	 */
	static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void detailShowsEverySectionAndEachOpensItsScreen() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		Nav nav = new Nav();
		StoreDetailActivity detail = openRow(nav, myeongdong(nav), 0);
		assertEquals("明洞烤肉屋", text(detail, R.id.tvTitleCh));
		assertTrue("the seed user likes store 1001", detail.findViewById(R.id.btnLike).isSelected());

		// info, hours, subway line
		assertTrue(text(detail, R.id.tvDtlDesc).contains("招牌烤肉套餐"));
		assertEquals("서울특별시 중구 명동길 21", text(detail, R.id.tvAddr));
		assertEquals("10:00~22:00", text(detail, R.id.tvEntpSlsTm));
		assertEquals("4号线", text(detail, R.id.tvSubway));
		assertEquals("明洞站 6号出口", text(detail, R.id.tvSubwayStation));

		// the call popup dials the store's number
		detail.findViewById(R.id.linearCall).performClick();
		// The call popup's OK starts a dial intent, which Screens.next() hands back without
		// opening any screen.
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("02-701-1001", text(call.getWindow().getDecorView(), R.id.tvTel));
		call.findViewById(R.id.btn_ok).performClick();
		Intent dial = Screens.next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02-701-1001", dial.getDataString());

		// the embedded map has one marker on the store
		MapView map = (MapView) detail.findViewById(R.id.mapview);
		List<MapPOIItem> markers = map.getPOIItems();
		assertEquals(1, markers.size());
		// Coordinates are compared to within 1e-6 degrees.
		assertEquals(37.558997, markers.get(0).getMapPoint().getMapPointGeoCoord().latitude, 1e-6);
		assertEquals(126.980646, map.getMapCenterPoint().getMapPointGeoCoord().longitude, 1e-6);

		// coupons: one card; issuing it shows it issued and stores it in t_coupon
		assertEquals(detail.getString(R.string.store_detail_coupon_cnt, 1), text(detail, R.id.tvCouponCnt));
		View card = detail.findViewById(R.id.content1);
		View use = card.findViewById(R.id.relativeCouponUse);
		// The use area stays hidden until the coupon is issued.
		assertFalse(use.isShown());
		String before = text(card, R.id.tvCouponState);
		card.findViewById(R.id.relativeCouponState).performClick();
		// Issuing waits for the backend, after which the use area shows, the state text changes
		// and a serial appears.
		assertTrue("issued", Wait.until(() -> use.getVisibility() == View.VISIBLE));
		assertNotEquals(before, text(card, R.id.tvCouponState));
		assertTrue(text(card, R.id.tvCouponSerial).length() > 0);
		// The issued coupon is also kept in the local coupon store, as the one entry for store
		// 1001.
		List<CouponDVO> stored = CouponMgr.getInstance(detail).getCouponListDVO();
		assertEquals(1, stored.size());
		assertEquals("1001", stored.get(0).getEntpseq());

		// reviews: two shown, with the count; the older, written 2025-11-05 (13 months before 2026-12), reads its age in years
		ListView reviews = (ListView) detail.findViewById(R.id.contentReview).findViewById(R.id.listView);
		// The count says 3 while the section lists only 2, so the detail shows fewer reviews than
		// the store has.
		assertTrue(Wait.until(() -> "3".equals(text(detail, R.id.tvReviewCount))));
		assertEquals(2, reviews.getAdapter().getCount());
		// The expected age is whole days from the review's time to now in UTC, divided by 30 and
		// then by 12 in integer steps; 400 days gives 400 / 30 = 13, then 13 / 12 = 1 year.
		long days = ChronoUnit.DAYS.between(LocalDateTime.of(2025, 11, 5, 2, 30), LocalDateTime.now(ZoneOffset.UTC));
		assertEquals(detail.getString(R.string.time_under_twelve_year, days / 30 / 12),
				text(reviews.getAdapter().getView(1, null, reviews), R.id.tvRegDate));

		// like the store: off, then on again, from the backend's answer
		detail.findViewById(R.id.btnLike).performClick();
		assertTrue(Wait.until(() -> !detail.findViewById(R.id.btnLike).isSelected()));
		detail.findViewById(R.id.btnLike).performClick();
		assertTrue(Wait.until(() -> detail.findViewById(R.id.btnLike).isSelected()));

		// featured items and recommended stores open their own details
		View featured = detail.findViewById(R.id.contentFeatured);
		assertTrue(featured.isShown());
		ViewPager featuredPager = (ViewPager) featured.findViewById(R.id.pager);
		// The number of trip pages is noted so it can be compared after the screens above have
		// come back.
		int tripPages = featuredPager.getAdapter().getCount();
		featuredPager.findViewById(R.id.item1).performClick();
		// Taken with Screens.next() so its extras can be checked, then opened with nav.open,
		// because openNext would take it again.
		Intent f = Screens.next();
		assertEquals(FeaturedDetailActivity.class.getName(), f.getComponent().getClassName());
		assertEquals("3010", ((GetFeaturedListRes.Featured) f.getParcelableExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM)).getFeaturedIdx());
		FeaturedDetailActivity trip = nav.open(f);
		// Both the trip and its comments fragment are awaited, so that their requests are done
		// before leaving.
		assertTrue("the trip answered, its comments too", Wait.until(() -> text(trip, R.id.tvTitle).length() > 0
				&& trip.getSupportFragmentManager().findFragmentById(R.id.featuredDetailCommentsFragment) != null));
		backToDetail(nav);

		View recommend = detail.findViewById(R.id.contentRecommend);
		// The first recommended place opens another store's detail; its title must be the name
		// that came in its intent.
		recommend.findViewById(R.id.linearPlace1).performClick();
		StoreDetailActivity other = nav.openNext(StoreDetailActivity.class);
		GetStoreListRes.Store near = other.getIntent().getParcelableExtra(GetStoreListRes.INTENT_STORE_RES_ITEM);
		assertNotEquals("1001", near.getEntpSeq());
		assertTrue(Wait.until(() -> text(other, R.id.tvTitleko).equals(near.getEntpNm())));
		backToDetail(nav);
		// The detail's trips are loaded again on each return, and the pager keeps the same count,
		// so the reload replaces its pages and does not add to them.
		assertEquals("its own trips on each return, not added to those shown", tripPages, featuredPager.getAdapter().getCount());

		// photos: the pager and its count; the count opens the grid, a thumbnail the viewer with "n / total"
		ViewPager photos = (ViewPager) detail.findViewById(R.id.pager);
		android.view.ViewGroup frame = (android.view.ViewGroup) photos.getParent();
		// The last child beside the photo pager holds one dot per photo: 2 photos.
		assertEquals("one dot a photo", 2, ((android.view.ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildCount());
		Button more = (Button) detail.findViewById(R.id.btnMoreDetailImage);
		assertEquals("2", more.getText().toString());
		more.performClick();
		ImageViewerGridActivity grid = nav.openNext(ImageViewerGridActivity.class);
		GridView thumbs = (GridView) grid.findViewById(R.id.gridGallery);
		assertEquals(2, thumbs.getAdapter().getCount());
		// Position 1 is the second thumbnail, so the viewer reads 2 of 2.
		thumbs.performItemClick(thumbs.getChildAt(1), 1, 1);
		ImageViewerDetailActivity viewer = nav.openNext(ImageViewerDetailActivity.class);
		assertEquals(viewer.getString(R.string.image_detail_photo_cnt, 2, 2), text(viewer, R.id.tvPhotoCnt));
		// The two backs close the viewer and then the grid.
		nav.back();
		nav.back();
	}

	@Test
	public void detailItsCouponListAndItsMapAreShownAgainWhenRecreatedOnRotation() {
		Nav nav = new Nav();
		StoreDetailActivity first = openRow(nav, myeongdong(nav), 0);
		// The coupon card and the map are awaited first, so the state saved on recreation is taken
		// from a fully built screen.
		assertTrue("coupon card and embedded map", Wait.until(() -> first.findViewById(R.id.content1).findViewById(R.id.tvCouponState) != null
				&& first.findViewById(R.id.mapview) != null));
		// The returned screen is a new instance, and the test goes on with it, not with first.
		StoreDetailActivity detail = nav.recreate();
		assertTrue("the detail again, with its coupon card", Wait.until(() -> "明洞烤肉屋".equals(text(detail, R.id.tvTitleCh))
				&& detail.findViewById(R.id.content1).findViewById(R.id.tvCouponState) != null));

		// This "more" link in the coupon section opens the store's coupon list.
		detail.findViewById(R.id.contentCoupon).findViewById(R.id.linearReviewMore).performClick();
		nav.openNext(StoreDetailCouponActivity.class);
		StoreDetailCouponActivity coupons = nav.recreate();
		assertTrue("the coupon list again", Wait.until(() -> coupons.findViewById(R.id.lvCoupon) != null
				&& ((ListView) coupons.findViewById(R.id.lvCoupon)).getAdapter().getCount() == 1));
		nav.back();

		// viewMask covers the embedded map, and a tap on it opens the map screen.
		detail.findViewById(R.id.viewMask).performClick();
		nav.openNext(StoreDetailMapActivity.class);
		StoreDetailMapActivity daum = nav.recreate();
		assertTrue("the Daum map again", Wait.until(() -> daum.findViewById(R.id.mapview) != null));
		assertEquals("明洞烤肉屋", text(daum, R.id.tvTitleCh));
		// The switch puts a SupportMapFragment in contentMap, so this recreation rebuilds the
		// screen while the other map is in use.
		daum.findViewById(R.id.btnGoogleMapChange).performClick();
		assertTrue(Wait.until(() -> daum.getSupportFragmentManager().findFragmentById(R.id.contentMap) instanceof SupportMapFragment));
		StoreDetailMapActivity google = nav.recreate();
		assertTrue("the map screen again", Wait.until(() -> google.findViewById(R.id.mapview) != null));
		assertEquals("明洞烤肉屋", text(google, R.id.tvTitleCh));
	}

	/** Back to the store detail below, once it has the answer it asks for again on its start. */
	private static void backToDetail(Nav nav) {
		// The listener is registered before going back so that the detail's answer cannot arrive
		// unseen, and it is removed afterwards so it does not outlive this call.
		AtomicBoolean answered = new AtomicBoolean();
		WorkerResultListener listener = (worker, work, state) -> {
			// State.Stop of WorkGetStoreDetail marks the detail's request as done.
			if (work instanceof WorkGetStoreDetail && state == WorkerResultListener.State.Stop) answered.set(true);
		};
		WorkerHttp.getInstance().addListener(listener, null);
		nav.back();
		assertTrue("the detail asks again on its start", Wait.until(answered::get));
		WorkerHttp.getInstance().removeListener(listener);
		Wait.until(() -> true);
	}
}
