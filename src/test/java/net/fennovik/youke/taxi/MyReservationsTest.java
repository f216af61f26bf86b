/*
 * Seeds eleven reservations for the signed-in user through the backend works, then drives My
 * reservations from the My screen. It checks the first page of ten, newest first, and pulls up for
 * the eleventh. It then edits the newest row through the modify popup and cancels the second row
 * through its confirm popup. The helpers read rows through fresh views from the list's wrapped
 * adapter, so checks see the adapter's data even when a row is off screen. A final WorkGetTaxiList
 * read confirms that the backend kept the edit, the cancel and the untouched third reservation.
 */
package net.fennovik.youke.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.protocols.GetTaxiListRes.TaxiReservationItem;
import net.fennovik.youke.framework.works.taxi.WorkGetTaxiList;
import net.fennovik.youke.framework.works.taxi.WorkTaxiReservation;
import net.fennovik.youke.ui.common.popup.PopupTaxiReservationModify;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.my.activities.MyMyReservationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My reservations pages the user's taxi reservations; an open one can be changed or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyReservationsTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void listPagesAndAnOpenReservationIsChangedAndAnotherCancelled() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		// The reservations are posted under this id and read back with it; it is only known after
		// the sign-in above.
		String user = MyProfileMgr.getInstance(RuntimeEnvironment.getApplication()).getYoukeId();
		// Eleven is one more than a page of ten, so the second page holds exactly one reservation.
		// Arrival dates run from 2030-05-11 for i = 1 to 2030-05-21 for i = 11, and start zones
		// carry the same number, so "酒店 11" is the newest.
		for (int i = 1; i <= 11; i++) {
			TaxiReservationItem item = new TaxiReservationItem();
			item.setUserIdx(user);
			item.setStartZone("酒店 " + i);
			item.setArrivalZone("明洞");
			item.setArrivalDateTime("2030-05-" + (10 + i) + " 09:00");
			item.setSubscriberName("王小明");
			item.setSubscriberPhone("010-1234-5678");
			item.setPeopleCount("2");
			item.setTraffic("B00201");
			// Each seed must be accepted with code 200, or the counts below would be off.
			assertEquals(200, Wait.forWork(new WorkTaxiReservation(item)).getResponse().getCode());
		}

		MyActivity my = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
		((ListView) my.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.layoutItem).performClick();
		MyMyReservationActivity screen = Screens.openNext(MyMyReservationActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.listView);
		ListView list = ptr.getRefreshableView();
		// The first page arrives asynchronously, hence the polling; the reservation numbered 11
		// comes first.
		assertTrue("first page, newest first", Wait.until(() -> starts(list).size() == 10));
		assertEquals("酒店 11", starts(list).get(0));
		Pull.up(ptr);
		assertTrue("next page after the last taxiIdx", Wait.until(() -> starts(list).size() == 11));
		// After the pull, the oldest seed is appended at index 10, behind the first page.
		assertEquals("酒店 1", starts(list).get(10));
		// With the last page loaded, pulling up is no longer offered; only pulling from the top
		// remains.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		// Positions passed to setSelection count header views, so adding the header count scrolls
		// to reservation 0.
		list.setSelection(list.getHeaderViewsCount());
		assertTrue(Wait.until(() -> onScreen(list, 0) != null));
		View newest = onScreen(list, 0);
		newest.findViewById(R.id.linearMore).performClick();
		assertEquals(View.VISIBLE, newest.findViewById(R.id.linearMoreInfo).getVisibility());
		newest.findViewById(R.id.btnModify).performClick();
		Dialog modify = ShadowDialog.getLatestDialog();
		assertTrue(modify instanceof PopupTaxiReservationModify);
		((EditText) modify.findViewById(R.id.editArrive)).setText("东大门");
		modify.findViewById(R.id.linearPeople).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(6);
		picker.findViewById(R.id.btnOk).performClick();
		// Six people make the popup switch the selected traffic to the large taxi on its own,
		// without a traffic click.
		assertEquals(screen.getString(R.string.taxi_l_taxi), ((TextView) modify.findViewById(R.id.tvSelectedTraffic)).getText().toString());
		modify.findViewById(R.id.btnOk).performClick();
		// The popup closes only once the change is accepted.
		assertTrue("changed", Wait.until(() -> !modify.isShowing()));
		// field builds a fresh row from the adapter, so this waits for the adapter's data rather
		// than for the on-screen view to redraw.
		assertTrue("the list shows the change", Wait.until(() -> "东大门".equals(field(list, 0, R.id.tvArrival))));

		// One past the header count scrolls the second reservation, "酒店 10", into view.
		list.setSelection(list.getHeaderViewsCount() + 1);
		assertTrue(Wait.until(() -> onScreen(list, 1) != null));
		onScreen(list, 1).findViewById(R.id.btnCancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue("the list shows the cancel", Wait.until(() -> "已取消".equals(field(list, 1, R.id.tvTaxiState))));
		// A freshly built row for a cancelled reservation has its cancel button disabled.
		assertFalse(row(list, 1).findViewById(R.id.btnCancel).isEnabled());

		List<TaxiReservationItem> saved = Wait.forWork(new WorkGetTaxiList(user)).getResponse().getResult().getListTaxiReservation();
		assertEquals("东大门", saved.get(0).getArrivalZone());
		assertEquals("6", saved.get(0).getPeopleCount());
		assertEquals(GetTaxiListRes.TrafficCode.Large.toString(), saved.get(0).getTraffic());
		// Index 0 is still the reservation with the latest arrival date; the backend returns the
		// time with seconds, so "09:00" becomes "09:00:00".
		assertEquals("2030-05-21 09:00:00", saved.get(0).getArrivalDateTime());
		assertEquals("B00301", saved.get(0).getReserveState());
		// Only the second reservation took the cancel state; the third keeps B00301, as does the
		// changed newest one.
		assertEquals("B00303", saved.get(1).getReserveState());
		assertEquals("B00301", saved.get(2).getReserveState());
	}

	/** The start zone of every reservation in the list, in order, drawn through the list's own adapter. */
	private static List<String> starts(ListView list) {
		List<String> out = new ArrayList<>();
		// Every row is built through field, so each poll inflates the whole list; the wrapped
		// count excludes header and footer views.
		for (int i = 0; i < rows(list).getCount(); i++) {
			out.add(field(list, i, R.id.tvStart));
		}
		return out;
	}

	/** The row view the list shows for a reservation, or null when it is scrolled off. */
	private static View onScreen(ListView list, int position) {
		// Converts a data position to a child index among the laid-out rows. Example: with one
		// header and first visible position 0, reservation 0 maps to child 1; if the list has
		// scrolled so that position 3 is first visible, reservation 0 gives child -2 and null.
		int child = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		return child < 0 || child >= list.getChildCount() ? null : list.getChildAt(child);
	}

	private static ListAdapter rows(ListView list) {
		// The cast holds only while the list has header or footer views, which makes ListView wrap
		// its adapter; unwrapping gives indexes that count reservations only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int position) {
		// A null convert view makes the adapter inflate a new, detached row, so reading or
		// clicking it never touches what is on screen.
		return rows(list).getView(position, null, list);
	}

	private static String field(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}
}
