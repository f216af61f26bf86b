/*
 * Drives the subway map with Robolectric's native graphics, so the map view can draw onto a real
 * bitmap and load its image. Tests reach the map from Main's subway button, wait in shownMap until
 * it is drawn and zoomed, and use tapNear to drag a chosen map point to the middle and tap it,
 * which fills the panel's pager with that area's places. page finds a pager page by the name in
 * its first slot. The tests check switching areas, hiding the panel, opening a store and the
 * area's list from the panel, and that the panel's area is shown again when the screen is
 * recreated.
 */
package net.fennovik.youke.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.sample.extension.views.PinView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreListReq;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.store.activities.StoreActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.subway.activities.SubwayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * The subway map from Main's subway button: the map with its pins; a tap on a pin shows that area's hot places from
 * the backend three to a page; a place opens its store; "more" opens the area's store list labelled with the area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubwayMapTest {

	@Rule
	public final Backend backend = new Backend();

	private static SubwayActivity openFromMain() {
		return startFromMain().get();
	}

	/** The subway map from Main's subway button, its lifecycle kept in hand. */
	private static ActivityController<SubwayActivity> startFromMain() {
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.btnSubway).performClick();
		// The map is started from the intent Main's button launched, and the controller is
		// returned so a test can recreate and destroy it.
		return Screens.start(Screens.started(SubwayActivity.class));
	}

	/** Draws the map (the view loads its image when first drawn) until it is ready at its first zoom. */
	private static PinView shownMap(SubwayActivity subway) {
		PinView map = (PinView) subway.findViewById(R.id.imageView);
		// An ARGB_8888 bitmap the size of the view gives draw a real surface to paint on.
		Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
		assertTrue("the map loads", Wait.until(() -> {
			map.draw(canvas);
			// The map counts as shown once it is ready and zoomed past its minimum scale; each
			// poll draws again, since drawing is what drives the load.
			return map.isReady() && map.getScale() > map.getMinScale();
		}));
		map.draw(canvas);
		return map;
	}

	/** Drags the map so that a source point comes to the middle, then taps just above it. */
	private static void tapNear(PinView map, PointF source) {
		// Source coordinates are converted to where they sit on screen at the current zoom and
		// pan.
		PointF v = map.sourceToViewCoord(source);
		float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(map, t, MotionEvent.ACTION_DOWN, cx, cy);
		for (int step = 1; step <= 10; step++) {
			// Ten moves 20 apart shift the finger opposite to the point's offset: with width 1000
			// and the point at x 700, cx is 500 and the finger ends at 300, moving the point 200
			// left to the middle.
			touch(map, t + step * 20, MotionEvent.ACTION_MOVE, cx - (v.x - cx) * step / 10, cy - (v.y - cy) * step / 10);
		}
		// The finger lifts 220 after the press, one step past the last move, at the end point of
		// the drag.
		touch(map, t + 220, MotionEvent.ACTION_UP, cx - (v.x - cx), cy - (v.y - cy));
		Wait.until(() -> true, 500);
		// The point's screen position is read again after the drag has settled, since the pan
		// moved it.
		v = map.sourceToViewCoord(source);
		t = SystemClock.uptimeMillis();
		// A short press and release 3 pixels above the point make the tap.
		touch(map, t, MotionEvent.ACTION_DOWN, v.x, v.y - 3);
		touch(map, t + 50, MotionEvent.ACTION_UP, v.x, v.y - 3);
	}

	private static void touch(View v, long time, int action, float x, float y) {
		// Down time and event time are the same, with no modifier keys; recycle returns the event
		// to Android's pool after dispatch.
		MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The hot-place page whose first slot shows this store. */
	private static View page(ViewPager pager, String first) {
		// Only pages the pager holds as child views are searched, so a page not yet created gives
		// null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView tv = (TextView) pager.getChildAt(i).findViewById(R.id.tvPlace1);
			if (tv != null && first.equals(tv.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void anotherPinSwitchesTheAreaAndATapAwayFromThePinsHidesThePanel() {
		SubwayActivity subway = openFromMain();
		PinView map = shownMap(subway);
		View panel = subway.findViewById(R.id.content);
		tapNear(map, SubwayActivity.MyeongdongPoint);
		// Myeongdong's pin shows the panel with a page whose first place is that area's bulgogi
		// house.
		assertTrue(Wait.until(() -> panel.getVisibility() == View.VISIBLE
				&& page((ViewPager) panel.findViewById(R.id.pager), "명동 불고기 하우스") != null));
		// Sixteen places at three a page need 6 pages, since 16 / 3 rounded up is 6.
		assertEquals("sixteen places", 6, ((ViewPager) panel.findViewById(R.id.pager)).getAdapter().getCount());

		tapNear(map, SubwayActivity.InsadongPoint);
		assertTrue(Wait.until(() -> page((ViewPager) panel.findViewById(R.id.pager), "인사동 불고기 하우스") != null));
		// Tapping Insadong's pin switches the pages and the area label without closing the panel.
		assertEquals(subway.getString(R.string.store_list_insadong), ((TextView) panel.findViewById(R.id.tv_position)).getText().toString());

		// This source point, which the test treats as away from every pin, must hide the panel.
		tapNear(map, new PointF(600f, 2600f));
		assertTrue(Wait.until(() -> panel.getVisibility() == View.GONE));
	}

	@Test
	public void aPinShowsTheAreasHotPlacesWhichOpenTheirStoresAndTheAreasList() {
		SubwayActivity subway = openFromMain();
		subway.findViewById(R.id.showBtnSubWayMore).performClick();
		assertEquals(View.VISIBLE, subway.findViewById(R.id.moreview).getVisibility());
		// Tapping the shown more view hides it again.
		subway.findViewById(R.id.moreview).performClick();
		assertEquals(View.GONE, subway.findViewById(R.id.moreview).getVisibility());

		PinView map = shownMap(subway);
		tapNear(map, SubwayActivity.HongdaePoint);
		View panel = subway.findViewById(R.id.content);
		assertTrue(Wait.until(() -> panel.getVisibility() == View.VISIBLE));
		ViewPager pager = (ViewPager) panel.findViewById(R.id.pager);
		assertTrue(Wait.until(() -> pager.getAdapter() != null && page(pager, "홍대 불고기 하우스") != null));
		assertEquals(subway.getString(R.string.store_list_hongik), ((TextView) panel.findViewById(R.id.tv_position)).getText().toString());
		// Eight places at three a page need 3 pages, since 8 / 3 rounded up is 3.
		assertEquals("eight places, three to a page", 3, pager.getAdapter().getCount());
		View first = page(pager, "홍대 불고기 하우스");
		List<String> names = Arrays.asList(((TextView) first.findViewById(R.id.tvPlace1)).getText().toString(),
				((TextView) first.findViewById(R.id.tvPlace2)).getText().toString(), ((TextView) first.findViewById(R.id.tvPlace3)).getText().toString());
		assertEquals(Arrays.asList("홍대 불고기 하우스", "홍대 비빔밥 식당", "홍대 커피 공방"), names);

		// The second slot's image opens the detail of that place, store 1026.
		first.findViewById(R.id.ivPlace2).performClick();
		Intent detail = Screens.next();
		assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1026", ((GetStoreListRes.Store) detail.getParcelableExtra(GetStoreListRes.INTENT_STORE_RES_ITEM)).getEntpSeq());

		panel.findViewById(R.id.btnMore).performClick();
		Intent list = Screens.next();
		// The panel's more button starts the store list with area seq "3" in its request.
		assertEquals("3", ((GetStoreListReq.StoreReq) list.getParcelableExtra(GetStoreListReq.INTENT_STORE_REQ_ITEM)).getYoukeCupnAreaSeq());
		StoreActivity stores = Screens.open(list);
		// The opened list's area label must be entry 4 of store_category.
		assertEquals("the area filter names the area", subway.getResources().getStringArray(R.array.store_category)[4],
				((TextView) stores.findViewById(R.id.tvStoreCategory)).getText().toString());
	}

	@Test
	public void theAreasPanelShowsItsAreaAgainWhenTheMapIsRecreatedOnRotation() {
		ActivityController<SubwayActivity> screen = startFromMain();
		SubwayActivity subway = screen.get();
		tapNear(shownMap(subway), SubwayActivity.HongdaePoint);
		assertTrue(Wait.until(() -> subway.findViewById(R.id.pager) != null && page((ViewPager) subway.findViewById(R.id.pager), "홍대 불고기 하우스") != null));
		// Recreating through the controller yields a new activity, which must show Hongdae's label
		// again and reload its 3 pages.
		SubwayActivity rotated = screen.recreate().get();
		assertEquals(rotated.getString(R.string.store_list_hongik), ((TextView) rotated.findViewById(R.id.tv_position)).getText().toString());
		ViewPager pager = (ViewPager) rotated.findViewById(R.id.pager);
		assertTrue("its places load again", Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
		// The controller started the map itself, so the test ends its lifecycle.
		screen.pause().stop().destroy();
	}
}
