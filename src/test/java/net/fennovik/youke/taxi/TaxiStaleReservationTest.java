/*
 * Posts one reservation through the backend and opens My reservations, which shows it with an
 * enabled modify button. The reservation is then deleted through a backend work while the screen
 * keeps its old row view. Both the modify popup and the row's cancel button therefore act on a
 * reservation that is already closed. A refused change must leave the popup open, and a refused
 * cancel must take down its loading popup. The backend must still hold the deleted state and the
 * old arrival.
 */
package net.fennovik.youke.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetTaxiListRes.TaxiReservationItem;
import net.fennovik.youke.framework.works.my.WorkDeleteTaxiReservation;
import net.fennovik.youke.framework.works.taxi.WorkGetTaxiList;
import net.fennovik.youke.framework.works.taxi.WorkTaxiReservation;
import net.fennovik.youke.ui.common.popup.PopupLoading;
import net.fennovik.youke.ui.common.popup.PopupTaxiReservationModify;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyMyReservationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A reservation cancelled elsewhere while My reservations still shows it open: the backend refuses changes to it. */
@RunWith(RobolectricTestRunner.class)
public class TaxiStaleReservationTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void changingOrCancellingAClosedReservationIsRefused() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		String user = MyProfileMgr.getInstance(RuntimeEnvironment.getApplication()).getYoukeId();
		TaxiReservationItem item = new TaxiReservationItem();
		item.setUserIdx(user);
		item.setStartZone("明洞酒店");
		item.setArrivalZone("东大门");
		item.setArrivalDateTime("2030-05-20 09:00");
		item.setSubscriberName("王小明");
		item.setSubscriberPhone("010-1234-5678");
		item.setPeopleCount("2");
		item.setTraffic("B00201");
		// The delete below needs the taxiIdx that the post returns.
		String taxiIdx = Wait.forWork(new WorkTaxiReservation(item)).getResponse().getResult().getTaxiIdx();

		MyMyReservationActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyMyReservationActivity.class));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		// Waits until the first data row is laid out and offers modify, so the screen shows the
		// reservation as open before it is deleted.
		assertTrue(Wait.until(() -> list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btnModify).isEnabled()));
		// Nothing refreshes the list after the delete, so this row keeps showing the reservation
		// as open.
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals(200, Wait.forWork(new WorkDeleteTaxiReservation(taxiIdx)).getResponse().getCode()); // cancelled on another phone

		row.findViewById(R.id.btnModify).performClick();
		Dialog modify = ShadowDialog.getLatestDialog();
		assertTrue(modify instanceof PopupTaxiReservationModify);
		((EditText) modify.findViewById(R.id.editArrive)).setText("弘大");
		modify.findViewById(R.id.btnOk).performClick();
		// The condition is never true; this only gives the refusal one second to come back.
		Wait.until(() -> false, 1000);
		assertTrue("a refused change keeps the form open", modify.isShowing());
		modify.findViewById(R.id.btnCancel).performClick();

		row.findViewById(R.id.btnCancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Confirming the cancel puts up a loading popup that the refusal must take down.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof PopupLoading);
		assertTrue("the loading popup goes away on the refusal", Wait.until(() -> !loading.isShowing()));

		TaxiReservationItem saved = Wait.forWork(new WorkGetTaxiList(user)).getResponse().getResult().getListTaxiReservation().get(0);
		// The state is the one the delete left, and the arrival is unchanged, so the refused
		// change was not applied.
		assertEquals("B00303", saved.getReserveState());
		assertEquals("东大门", saved.getArrivalZone());
		assertFalse(screen.isFinishing());
	}
}
