/*
 * Opens the near-by map from Main under Robolectric against the test backend and checks its
 * markers, cards, popups and navigation on both the Daum and the Google map views. Most tests
 * start with openFromMain and wait until the Daum markers equal AROUND_DEFAULT. Later steps tap
 * markers, pick areas or categories in dialogs taken with ShadowDialog.getLatestDialog, or stop
 * the backend. daumNames, daumItem and googleNames read the markers each map holds, and card reads
 * the first child of the content panel where a tapped marker's store shows. Tests that rotate or
 * close screens keep the ActivityController from startFromMain to drive the lifecycle themselves.
 */
package net.fennovik.youke.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;
import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.search.Lists;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.map.activities.NearByActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.backend.BackendServer;

/**
 * The near-by map from Main's map button: the backend's stores within the radius as markers (Daum map, Google map after
 * its button), the area and category popups, a marker's card and the store it opens, the way back from that store to
 * the map centred on it, and the "no stores" popup where there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class NearByMapTest {
	/** The ten stores nearest the default position (Sinsa), by the backend's distance order. */
	private static final Set<String> AROUND_DEFAULT = new HashSet<>(Arrays.asList("강남 노래방", "강남 찜질방", "강남 전통 찻집",
			"강남 화장품 가게", "강남 커피 공방", "강남 비빔밥 식당", "강남 한복 상점", "강남 불고기 하우스", "동대문 화장품 가게", "동대문 한복 상점"));

	/**
	 * Backend rule; one test stops the server to check that the map keeps its markers.
	 */
	@Rule
	public final Backend backend = new Backend();

	/**
	 * Same as startFromMain but drops the controller, for tests that never recreate or destroy the
	 * map.
	 */
	private static NearByActivity openFromMain() {
		return startFromMain().get();
	}

	/** The map from Main's map button, its lifecycle kept in hand. */
	private static ActivityController<NearByActivity> startFromMain() {
		// The map button's started intent, taken with Screens.started for NearByActivity, is what
		// Screens.start builds into the returned controller.
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.showBtnMap).performClick();
		return Screens.start(Screens.started(NearByActivity.class));
	}

	/**
	 * Collects the POI item names into a set, so order and repeated names do not matter in the
	 * comparisons.
	 */
	private static Set<String> daumNames(NearByActivity nearBy) {
		Set<String> names = new HashSet<>();
		for (MapPOIItem item : ((MapView) nearBy.findViewById(R.id.mapview)).getPOIItems()) {
			names.add(item.getItemName());
		}
		return names;
	}

	/**
	 * Returns the first POI item with exactly this name; a missing name fails the test at once
	 * instead of yielding null.
	 */
	private static MapPOIItem daumItem(NearByActivity nearBy, String name) {
		for (MapPOIItem item : ((MapView) nearBy.findViewById(R.id.mapview)).getPOIItems()) {
			if (item.getItemName().equals(name)) {
				return item;
			}
		}
		throw new AssertionError("no marker " + name);
	}

	private static View card(NearByActivity nearBy) {
		// The store card is the content panel's first child; getChildAt returns null while the
		// panel holds none.
		return ((ViewGroup) nearBy.findViewById(R.id.content)).getChildAt(0);
	}

	@Test
	public void storesAroundAreMarkersAndAMarkersCardOpensTheStoreWhichReturnsToTheMapOnIt() {
		NearByActivity nearBy = openFromMain();
		// Waits until the first load puts exactly the ten default stores on the map.
		assertTrue(Wait.until(() -> daumNames(nearBy).equals(AROUND_DEFAULT)));

		MapView map = (MapView) nearBy.findViewById(R.id.mapview);
		// Tapping a marker fills the card; the wait with an always-true condition sits between the
		// tap and the card checks.
		map.tapPOIItem(daumItem(nearBy, "강남 노래방"));
		Wait.until(() -> true);
		assertEquals(View.VISIBLE, nearBy.findViewById(R.id.content).getVisibility());
		assertEquals("강남 노래방", ((TextView) card(nearBy).findViewById(R.id.tvEntpNm)).getText().toString());
		// The tapped marker's image switches to the pressed entertainment icon.
		assertEquals("the chosen pin stands out", R.drawable.btn_entertainment_pressed, daumItem(nearBy, "강남 노래방").getCustomImageResourceId());
		// A tap on the map away from any marker hides the card again.
		map.tapMapPoint(MapPoint.mapPointWithGeoCoord(37.52, 127.02));
		assertEquals(View.GONE, nearBy.findViewById(R.id.content).getVisibility());

		map.tapPOIItem(daumItem(nearBy, "강남 화장품 가게"));
		Wait.until(() -> true);
		// Clicking the card finishes the map and starts the store detail with MapMode set and the
		// store as a parcelable extra; id 1023 ties it to the tapped marker.
		card(nearBy).performClick();
		assertTrue(nearBy.isFinishing());
		Intent toDetail = Screens.next();
		assertEquals(StoreDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertTrue(toDetail.getBooleanExtra("MapMode", false));
		GetStoreListRes.Store store = toDetail.getParcelableExtra(GetStoreListRes.INTENT_STORE_RES_ITEM);
		assertEquals("1023", store.getEntpSeq());

		// The detail is built from the exact intent the card sent, so it sees MapMode and the
		// store.
		ActivityController<StoreDetailActivity> detail = Robolectric.buildActivity(StoreDetailActivity.class, toDetail).setup();
		assertTrue("the store's photos came", Wait.until(() -> ((ViewPager) detail.get().findViewById(R.id.pager)).getAdapter() != null));
		// Backing out of a MapMode detail must start the map again, which Screens.openNext takes
		// up as a NearByActivity.
		detail.get().onBackPressed();
		detail.pause().stop().destroy();
		NearByActivity back = Screens.openNext(NearByActivity.class);
		// The reopened map is centred on the store's own latitude and longitude, within 1e-6
		// degrees.
		MapPoint.GeoCoordinate center = ((MapView) back.findViewById(R.id.mapview)).getMapCenterPoint().getMapPointGeoCoord();
		assertEquals(Double.parseDouble(store.getLat()), center.latitude, 1e-6);
		assertEquals(Double.parseDouble(store.getLng()), center.longitude, 1e-6);
		// The markers load again around that store: the store itself among ten.
		assertTrue(Wait.until(() -> daumNames(back).contains("강남 화장품 가게") && daumNames(back).size() == 10));
	}

	@Test
	public void theAreaAndCategoryPopupsReloadTheMarkers() {
		NearByActivity nearBy = openFromMain();
		assertTrue(Wait.until(() -> daumNames(nearBy).equals(AROUND_DEFAULT)));

		// The area button opens a dialog; choosing Jeju and OK relabels the button and reloads the
		// markers there.
		nearBy.findViewById(R.id.btnLocation).performClick();
		Dialog area = ShadowDialog.getLatestDialog();
		area.findViewById(R.id.btnJeju).performClick();
		area.findViewById(R.id.btn_ok).performClick();
		assertEquals(nearBy.getString(R.string.store_list_jeju), ((TextView) nearBy.findViewById(R.id.btnLocation)).getText().toString());
		// Eight stores come back, and every name starts with the Jeju prefix.
		assertTrue(Wait.until(() -> daumNames(nearBy).size() == 8 && daumNames(nearBy).stream().allMatch(n -> n.startsWith("제주"))));

		nearBy.findViewById(R.id.btnCategory).performClick();
		Dialog category = ShadowDialog.getLatestDialog();
		// Lists.tap picks the row at position 1 of the category list; after OK, only the two
		// listed stores remain.
		Lists.tap((ListView) category.findViewById(R.id.lv_category), 1);
		category.findViewById(R.id.btn_ok).performClick();
		assertTrue(Wait.until(() -> daumNames(nearBy).equals(new HashSet<>(Arrays.asList("제주 불고기 하우스", "제주 비빔밥 식당")))));
	}

	@Test
	public void theGoogleMapShowsTheSameStoresAndItsMarkersOpenTheCard() {
		NearByActivity nearBy = openFromMain();
		// Switches to the Google map, whose SupportMapFragment in contentMap holds the map the
		// markers are read from.
		nearBy.findViewById(R.id.btnGoogleMapChange).performClick();
		Wait.until(() -> true);
		GoogleMap map = ((SupportMapFragment) nearBy.getSupportFragmentManager().findFragmentById(R.id.contentMap)).getMap();
		assertTrue(Wait.until(() -> googleNames(map).equals(AROUND_DEFAULT)));

		// Picks the marker by title; get() throws if the loaded stores never included it.
		Marker marker = map.getMarkers().stream().filter(m -> m.getTitle().equals("강남 전통 찻집")).findFirst().get();
		map.tapMarker(marker);
		Wait.until(() -> true);
		assertEquals("강남 전통 찻집", ((TextView) card(nearBy).findViewById(R.id.tvEntpNm)).getText().toString());
		// Tapping the Google map away from any marker also hides the card.
		map.tapMap(new LatLng(37.52, 127.02));
		assertEquals(View.GONE, nearBy.findViewById(R.id.content).getVisibility());

		nearBy.findViewById(R.id.btnLocation).performClick();
		Dialog area = ShadowDialog.getLatestDialog();
		area.findViewById(R.id.btnJeju).performClick();
		area.findViewById(R.id.btn_ok).performClick();
		assertTrue("the camera moves and the stores there load", Wait.until(() -> googleNames(map).size() == 8
				&& googleNames(map).stream().allMatch(n -> n.startsWith("제주"))));
	}

	@Test
	public void whenTheBackendDoesNotAnswerTheMapKeepsItsMarkersAndOffersTheAreas() {
		NearByActivity nearBy = openFromMain();
		assertTrue(Wait.until(() -> daumNames(nearBy).equals(AROUND_DEFAULT)));
		// From here every request fails, so the Jeju choice below cannot load.
		BackendServer.stop();

		nearBy.findViewById(R.id.btnLocation).performClick();
		Dialog area = ShadowDialog.getLatestDialog();
		area.findViewById(R.id.btnJeju).performClick();
		area.findViewById(R.id.btn_ok).performClick();
		// A dialog other than the area dialog just closed must be showing.
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != area && ShadowDialog.getLatestDialog().isShowing()));
		Dialog again = ShadowDialog.getLatestDialog();
		// ll_notstorebar being visible marks it as the popup offering areas, and the old markers
		// are still all there.
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_notstorebar).getVisibility());
		assertEquals(AROUND_DEFAULT, daumNames(nearBy));
	}

	@Test
	public void whereThereIsNoStoreAroundTheNoStoresPopupOffersTheAreas() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled and given a Busan fix before the map opens, so the map
		// starts where no store is near.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location busan = new Location(LocationManager.GPS_PROVIDER);
		busan.setLatitude(35.1796);
		busan.setLongitude(129.0756);
		busan.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(busan);

		NearByActivity nearBy = openFromMain();
		// Waits for a showing dialog that carries ll_notstorebar.
		assertTrue(Wait.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.ll_notstorebar) != null;
		}));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_notstorebar).getVisibility());
		assertEquals(nearBy.getString(R.string.nearby_category_select_nonsearch), ((TextView) popup.findViewById(R.id.txt_message)).getText().toString());
		// No marker is drawn when there is no store nearby.
		assertTrue(daumNames(nearBy).isEmpty());

		// Picking Myeongdong in that popup loads ten stores there, each named with its prefix.
		popup.findViewById(R.id.btnMyeongdong).performClick();
		popup.findViewById(R.id.btn_ok).performClick();
		assertTrue(Wait.until(() -> daumNames(nearBy).size() == 10 && daumNames(nearBy).stream().allMatch(n -> n.startsWith("명동"))));
	}

	@Test
	public void theMapScreenSurvivesRotationWithEitherMap() {
		ActivityController<NearByActivity> screen = startFromMain();
		// recreate() rebuilds the activity as a configuration change does, and the Daum map must
		// then reload the default stores.
		NearByActivity daum = screen.recreate().get();
		assertTrue("the Daum map rebuilt", Wait.until(() -> daumNames(daum).equals(AROUND_DEFAULT)));

		// After switching to Google, a second recreate must again show the stores on the Daum map.
		daum.findViewById(R.id.btnGoogleMapChange).performClick();
		Wait.until(() -> true);
		NearByActivity rotated = screen.recreate().get();
		assertTrue("rotated from the Google map, the stores show again", Wait.until(() -> daumNames(rotated).equals(AROUND_DEFAULT)));
		// Ends the controller's current activity so nothing outlives the test.
		screen.pause().stop().destroy();
	}

	@Test
	public void aMarkersCardShowsItsStoreAgainWhenTheMapIsRecreatedOnRotation() {
		ActivityController<NearByActivity> screen = startFromMain();
		assertTrue(Wait.until(() -> daumNames(screen.get()).equals(AROUND_DEFAULT)));
		((MapView) screen.get().findViewById(R.id.mapview)).tapPOIItem(daumItem(screen.get(), "강남 노래방"));
		// The recreate below must keep the chosen store on the card.
		Wait.until(() -> true);
		NearByActivity rotated = screen.recreate().get();
		assertEquals("강남 노래방", ((TextView) card(rotated).findViewById(R.id.tvEntpNm)).getText().toString());
		screen.pause().stop().destroy();
	}

	@Test
	public void aStoreOpenedFromTheMapOpensTheMapOnlyWhenClosedNotWhenRecreatedOnRotation() {
		NearByActivity nearBy = openFromMain();
		assertTrue(Wait.until(() -> daumNames(nearBy).equals(AROUND_DEFAULT)));
		((MapView) nearBy.findViewById(R.id.mapview)).tapPOIItem(daumItem(nearBy, "강남 화장품 가게"));
		Wait.until(() -> true);
		// The card starts the detail; Screens.started picks it up and the controller then
		// recreates it as on rotation.
		card(nearBy).performClick();
		ActivityController<StoreDetailActivity> detail = Screens.start(Screens.started(StoreDetailActivity.class));
		detail.recreate();
		// The recreate may start nothing, so the map returns only on a real close.
		assertNull("rotating the store opens no map", Screens.next());
		detail.pause().stop().destroy();
		// Only the destroy that follows must start the map again.
		Screens.started(NearByActivity.class);
	}

	/**
	 * Same set of names as daumNames, read from the Google map's marker titles.
	 */
	private static Set<String> googleNames(GoogleMap map) {
		Set<String> names = new HashSet<>();
		for (Marker m : map.getMarkers()) {
			names.add(m.getTitle());
		}
		return names;
	}
}
