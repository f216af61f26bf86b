/*
 * Opens Main signed out and checks that the taxi button only prompts a sign-in, then signs in and
 * walks the taxi form through the checks it makes before posting. message() reads each refusal
 * from the latest alert and dismisses it, so the next dialog found is a new one. The traffic
 * choice follows the people count until changed by hand. A non-airport start reaches the confirm
 * popup, and cancelling there must leave the form open and the user with no reservations on the
 * backend.
 */
package net.fennovik.youke.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.works.taxi.WorkGetTaxiList;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupTaxiReservationConfirm;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.taxi.activities.TaxiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the taxi form refuses before anything is posted, and who may open it. */
@RunWith(RobolectricTestRunner.class)
public class TaxiFormRulesTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void signedOutUsersAndIncompleteOrFlightlessAirportFormsAreStopped() {
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Consumes any screen Main has started so far, so the null check after the taxi click
		// concerns only that click.
		Screens.next();
		main.findViewById(R.id.btnTaxi).performClick();
		assertTrue("signed out: asked to sign in", ShadowDialog.getLatestDialog() instanceof PopupConfirmLogin);
		assertNull(Screens.next());

		SignIn.qq(SignIn.SEED_QQ_ID);
		main.findViewById(R.id.btnTaxi).performClick();
		TaxiActivity form = Screens.openNext(TaxiActivity.class);
		form.findViewById(R.id.btnOk).performClick();
		// An untouched form is refused with the empty-content alert.
		assertEquals(form.getString(R.string.taxi_alert_empty_content), message());

		type(form, R.id.editArrive, "明洞");
		type(form, R.id.editUserName, "王小明");
		type(form, R.id.editUserTel, "010-1234-5678");
		((TextView) form.findViewById(R.id.tvTakeTime)).setText("2030-05-20 14:30");
		// Both an English and a Korean airport name trigger the flight request while the flight
		// field is empty; the assertion message names the one that failed.
		for (String airport : new String[] {"Gimpo Airport", "김포공항 국내선"}) {
			type(form, R.id.editStart, airport);
			form.findViewById(R.id.btnOk).performClick();
			assertEquals(airport, form.getString(R.string.taxi_airline_input_message), message());
		}

		people(form, 9);
		// Going from nine people back to three moves the selection from the XL taxi to the default
		// one and enables the large one again.
		people(form, 3);
		assertTrue("back to four or fewer: a plain taxi again", form.findViewById(R.id.relativeDefaultTaxi).isSelected());
		assertFalse(form.findViewById(R.id.relativeXLTaxi).isSelected());
		assertTrue(form.findViewById(R.id.relativeLTaxi).isEnabled());
		// A hand-picked premium taxi replaces the choice made from the people count.
		form.findViewById(R.id.relativePremiumTaxi).performClick();
		assertTrue(form.findViewById(R.id.relativePremiumTaxi).isSelected());
		assertFalse(form.findViewById(R.id.relativeDefaultTaxi).isSelected());

		type(form, R.id.editStart, "明洞酒店");
		form.findViewById(R.id.btnOk).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue("no flight needed away from airports", confirm instanceof PopupTaxiReservationConfirm);
		// The confirm popup shows the premium taxi, not the default that three people would give.
		assertEquals(form.getString(R.string.taxi_premium_taxi), ((TextView) confirm.findViewById(R.id.tvSelectedTraffic)).getText().toString());
		confirm.findViewById(R.id.btnCancel).performClick();
		// The condition is never true, so this only lets 500 ms pass in which a post could still
		// happen.
		Wait.until(() -> false, 500);
		assertFalse(form.isFinishing());
		assertEquals("nothing posted", 0, Wait.forWork(new WorkGetTaxiList(MyProfileMgr.getInstance(form).getYoukeId()))
				.getResponse().getResult().getListTaxiReservation().size());
	}

	private static String message() {
		Dialog popup = ShadowDialog.getLatestDialog();
		String text = ((TextView) popup.findViewById(R.id.txt_message)).getText().toString();
		// Dismisses the alert after reading it, so the next getLatestDialog returns a newer
		// dialog.
		popup.findViewById(R.id.btn_ok).performClick();
		return text;
	}

	private static void people(Activity form, int count) {
		// Opens the number picker; its OK writes the value back to the form.
		form.findViewById(R.id.linearPeople).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(count);
		picker.findViewById(R.id.btnOk).performClick();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}
}
