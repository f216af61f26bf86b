/*
 * Signs in, opens the taxi form from Main and fills it, using the date-time and number pickers as
 * a user would. The people count drives the taxi choice, and an airport start is refused until a
 * flight is given. The confirm popup's OK posts the reservation and finishes the form. The result
 * screen's number is compared with what WorkGetTaxiList reads back, and then the result screen's
 * button leads on to My reservations.
 */
package net.fennovik.youke.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.works.taxi.WorkGetTaxiList;
import net.fennovik.youke.ui.common.popup.PopupDateTimePicker;
import net.fennovik.youke.ui.common.popup.PopupNumberPicker;
import net.fennovik.youke.ui.common.popup.PopupTaxiReservationConfirm;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.my.activities.MyMyReservationActivity;
import net.fennovik.youke.ui.taxi.activities.TaxiActivity;
import net.fennovik.youke.ui.taxi.activities.TaxiResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in user reserves an airport taxi from Main's taxi button and gets a reservation number. */
@RunWith(RobolectricTestRunner.class)
public class TaxiReserveTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void reserveFromTheFormToTheResultAndMyReservations() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.btnTaxi).performClick();
		TaxiActivity form = Screens.openNext(TaxiActivity.class);

		type(form, R.id.editStart, "仁川机场 T1");
		type(form, R.id.editArrive, "明洞");
		type(form, R.id.editUserName, "王小明");
		type(form, R.id.editUserTel, "010-1234-5678");
		form.findViewById(R.id.linearTakeTime).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		assertTrue(time instanceof PopupDateTimePicker);
		((DatePicker) time.findViewById(R.id.datePicker)).updateDate(2030, 4, 20);
		((TimePicker) time.findViewById(R.id.timePicker)).setHour(14);
		((TimePicker) time.findViewById(R.id.timePicker)).setMinute(30);
		time.findViewById(R.id.btnOk).performClick();
		assertEquals("2030-05-20 14:30", text(form, R.id.tvTakeTime));

		// Six people select the large taxi and disable the default one; nine then select XL and
		// disable the large one.
		people(form, 6);
		assertTrue("5-7 people take a large taxi", form.findViewById(R.id.relativeLTaxi).isSelected());
		assertFalse(form.findViewById(R.id.relativeDefaultTaxi).isEnabled());
		people(form, 9);
		assertTrue("8 and more take an XL taxi", form.findViewById(R.id.relativeXLTaxi).isSelected());
		assertFalse(form.findViewById(R.id.relativeLTaxi).isEnabled());

		form.findViewById(R.id.btnOk).performClick();
		// Submitting with an airport start and no flight shows the airline message instead of the
		// confirm popup.
		assertEquals("an airport start needs the flight", form.getString(R.string.taxi_airline_input_message), text(ShadowDialog.getLatestDialog(), R.id.txt_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The refusal starts no screen.
		assertEquals(null, Screens.next());

		type(form, R.id.editAirLine, "KE853");
		form.findViewById(R.id.btnOk).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof PopupTaxiReservationConfirm);
		assertEquals("KE853", text(confirm, R.id.tvAirLine));
		// The confirm popup echoes the flight and the XL taxi chosen for nine people.
		assertEquals(form.getString(R.string.taxi_xl_taxi), text(confirm, R.id.tvSelectedTraffic));
		confirm.findViewById(R.id.btnOk).performClick();
		// The form finishes once the backend has accepted the post.
		assertTrue("reserved", Wait.until(form::isFinishing));

		TaxiResultActivity result = Screens.openNext(TaxiResultActivity.class);
		// The user has only this one reservation, so index 0 is it.
		GetTaxiListRes.TaxiReservationItem saved = Wait.forWork(new WorkGetTaxiList(MyProfileMgr.getInstance(form).getYoukeId()))
				.getResponse().getResult().getListTaxiReservation().get(0);
		// The reservation number shown is the backend's taxiIdx.
		assertEquals(saved.getTaxiIdx(), text(result, R.id.tvReservationNum));
		assertEquals("王小明", text(result, R.id.tvUserName));
		assertEquals("KE853", saved.getFlight());
		assertEquals("仁川机场 T1", saved.getStartZone());
		// The backend stores the time with seconds, so "14:30" becomes "14:30:00".
		assertEquals("2030-05-20 14:30:00", saved.getArrivalDateTime());
		assertEquals("9", saved.getPeopleCount());
		// The XL taxi is saved as B00204, and the new reservation's state as B00301.
		assertEquals("B00204", saved.getTraffic());
		assertEquals("B00301", saved.getReserveState());

		result.findViewById(R.id.btnGoReservation).performClick();
		MyMyReservationActivity mine = Screens.openNext(MyMyReservationActivity.class);
		// Moving on to My reservations finishes the result screen, and the opened list shows its
		// close button.
		assertTrue(result.isFinishing());
		assertTrue(mine.findViewById(R.id.showBtnClose).isShown());
	}

	private static void people(Activity form, int count) {
		form.findViewById(R.id.linearPeople).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof PopupNumberPicker);
		((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(count);
		picker.findViewById(R.id.btnOk).performClick();
		// The picker's OK must copy the value into the form's people label.
		assertEquals(String.valueOf(count), text(form, R.id.tvPeople));
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Dialog and Activity share no type that declares findViewById, hence the two overloads.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
