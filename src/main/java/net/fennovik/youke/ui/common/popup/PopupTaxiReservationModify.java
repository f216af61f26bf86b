/*
 * Lets the user edit an existing taxi reservation in a dimmed dialog and sends the change to the
 * server. The fields are filled from the reservation item, and the time, passenger count and
 * vehicle rows open PopupDateTimePicker, PopupNumberPicker and PopupTaxiTrafficChoice, whose
 * callbacks write straight back into the same item and views. OK copies the edit fields into the
 * item, validates it and starts WorkModifyTaxiReservation; the dialog closes only when the result
 * listener, registered in onStart and removed in onStop, sees that work stop with RESPONSE_OK. The
 * item is edited in place, so picker changes reach the caller's object even when the edit is
 * cancelled.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.taxi.WorkModifyTaxiReservation;
import net.fennovik.youke.ui.common.datas.DateTime;

public class PopupTaxiReservationModify extends Dialog implements
		PopupDateTimePicker.OnDateTimeSetListener {
	private Context context;
	private GetTaxiListRes.TaxiReservationItem taxiReservationItem;
	/**
	 * Receives BUTTON_NEGATIVE on cancel and BUTTON_POSITIVE only after a successful server reply;
	 * may be null.
	 */
	private DialogInterface.OnClickListener okListener;
	/**
	 * Passed to WorkerHttp together with the result listener in onStart.
	 */
	private Handler handler = new Handler();

	private EditText editAirLine;
	private EditText editStart;
	private EditText editArrive;
	private TextView tvTakeTime;
	private EditText editUserName;
	private EditText editUserTel;
	private TextView tvPeople;

	private ImageView ivSelectedTraffic;
	private TextView tvSelectedTraffic;

	public PopupTaxiReservationModify(Context context,
			GetTaxiListRes.TaxiReservationItem taxi,
			DialogInterface.OnClickListener okListener,
			FragmentManager fragmentManager) {
		super(context, R.style.Theme_Transparent);
		this.context = context;
		this.taxiReservationItem = taxi;
		this.okListener = okListener;

		initComponent();
	}

	private void initComponent() {
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.popup_taxi_reservation_modify);

		editAirLine = (EditText) findViewById(R.id.editAirLine);
		editStart = (EditText) findViewById(R.id.editStart);
		editArrive = (EditText) findViewById(R.id.editArrive);
		tvTakeTime = (TextView) findViewById(R.id.tvTakeTime);
		editUserName = (EditText) findViewById(R.id.editUserName);
		editUserTel = (EditText) findViewById(R.id.editUserTel);
		tvPeople = (TextView) findViewById(R.id.tvPeople);

		editAirLine.setText(taxiReservationItem.getFlight());
		editStart.setText(taxiReservationItem.getStartZone());
		editArrive.setText(taxiReservationItem.getArrivalZone());
		// Only the first 16 characters of the stored arrival time are shown, and a shorter string
		// throws here; OK later copies this trimmed text back into the item.
		tvTakeTime
				.setText(taxiReservationItem.getArrivalDateTime().substring(0,
						16));
		editUserName.setText(taxiReservationItem.getSubscriberName());
		editUserTel.setText(taxiReservationItem.getSubscriberPhone());
		tvPeople.setText(taxiReservationItem.getPeopleCount());

		ivSelectedTraffic = (ImageView) findViewById(R.id.ivSelectedTraffic);
		tvSelectedTraffic = (TextView) findViewById(R.id.tvSelectedTraffic);

		// setTraffic writes to ivSelectedTraffic and tvSelectedTraffic, so it has to run after
		// they are looked up.
		setTraffic(taxiReservationItem.getTraffic());

		((LinearLayout) findViewById(R.id.linearTakeTime))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The picker starts from the arrival time stored in the item, not from the
						// text shown, and reports the choice back through DateTimeSet on this
						// dialog.
						PopupDateTimePicker mDateTimePicker = new PopupDateTimePicker(
								PopupTaxiReservationModify.this.context,
								TimeUtils.getStringToDate(taxiReservationItem
										.getArrivalDateTime()),
								PopupTaxiReservationModify.this);
						mDateTimePicker.show();

					}
				});

		((LinearLayout) findViewById(R.id.linearPeople))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts from the count currently shown; the picker's reply goes to
						// onNumberPickerListener, which also adjusts the vehicle size.
						PopupNumberPicker popupNumberPicker = new PopupNumberPicker(
								context, Integer.parseInt(tvPeople.getText()
										.toString()), onNumberPickerListener);
						popupNumberPicker.show();
					}
				});

		((LinearLayout) findViewById(R.id.linearTraffic))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupTaxiTrafficChoice popupTaxiTrafficChoice = new PopupTaxiTrafficChoice(
								context, taxiReservationItem,
								onTrafficListener);
						popupTaxiTrafficChoice.show();
					}
				});

		((Button) findViewById(R.id.btnOk))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog stays open while the request runs; a failed validation shows
						// an alert and sends nothing.
						if (setTaxiReservationModify()) {
							new WorkModifyTaxiReservation(taxiReservationItem)
									.start();
						}

					}
				});

		((Button) findViewById(R.id.btnCancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

						if (okListener != null)
							okListener.onClick(
									PopupTaxiReservationModify.this,
									DialogInterface.BUTTON_NEGATIVE);
					}
				});
	}

	/**
	 * Copies every edit field into the reservation item, then validates it, returning true only
	 * when the request may be sent. The copy happens before validation, so the item holds the
	 * edited text even when false is returned, and each rejection is explained by an alert.
	 */
	private boolean setTaxiReservationModify() {
		boolean valid = false;

		taxiReservationItem.setFlight(editAirLine.getText().toString());
		taxiReservationItem.setStartZone(editStart.getText().toString());
		taxiReservationItem.setArrivalZone(editArrive.getText().toString());
		taxiReservationItem.setArrivalDateTime(tvTakeTime.getText().toString());
		taxiReservationItem
				.setSubscriberName(editUserName.getText().toString());
		taxiReservationItem.setSubscriberPhone(editUserTel.getText().toString());
		taxiReservationItem.setPeopleCount(tvPeople.getText().toString());

		// A start at the airport requires a flight number
		if (!(taxiReservationItem.getStartZone().contains(
				context.getResources().getString(R.string.taxi_airport_en))
				|| taxiReservationItem.getStartZone().contains(
						context.getResources().getString(
								R.string.taxi_airport_zh))
				|| taxiReservationItem.getStartZone().contains(
						context.getResources().getString(
								R.string.taxi_airport_ko)))
				|| taxiReservationItem.getFlight().length() > 0) {
			// Reached when the start zone contains none of the three airport strings or a flight
			// number was entered; the remaining field checks are left to isValid.
			if (!taxiReservationItem.isValid()) {
				String title = context.getString(R.string.taxi_alert_empty_title);
				String content = context
						.getString(R.string.taxi_alert_empty_content);

				PopupConfirm popup = new PopupConfirm(context, title, content, null);
				popup.show();
			} else
				valid = true;
		} else {
			// An airport start with an empty flight field, for example a start zone containing the
			// English airport text and no flight, lands here and returns false.
			String title = context
					.getString(R.string.taxi_airline_input_title);
			String content = context
					.getString(R.string.taxi_airline_input_message);

			PopupConfirm popup = new PopupConfirm(context, title, content,
					null);
			popup.show();
		}

		return valid;
	}

	/**
	 * Applies a picked passenger count and forces the vehicle size to match: 1 to 4 gives Default,
	 * 5 to 7 Large, 8 or more XLarge. For example picking 6 sets the count to "6" and Large,
	 * replacing an earlier Premium choice; a result of 0 or less changes nothing. These bounds are
	 * the same ones PopupTaxiTrafficChoice uses to disable smaller vehicles.
	 */
	private DialogInterface.OnClickListener onNumberPickerListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int result) {
			if (result > 0) {
				taxiReservationItem.setPeopleCount(String.valueOf(result));
				tvPeople.setText(String.valueOf(result));

				if (result > 4 && result <= 7)
					setTraffic(GetTaxiListRes.TrafficCode.Large.toString());
				else if (result > 7)
					setTraffic(GetTaxiListRes.TrafficCode.XLarge.toString());
				else
					setTraffic(GetTaxiListRes.TrafficCode.Default.toString());
			}
		}
	};

	/**
	 * Maps the index from PopupTaxiTrafficChoice, 0 to 3 in the order Default, Premium, Large,
	 * XLarge, back to a traffic code. Negative results, such as BUTTON_NEGATIVE from cancel or -1
	 * when no code matched, change nothing.
	 */
	private DialogInterface.OnClickListener onTrafficListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int result) {
			if (result >= 0) {
				String traffic = null;

				switch (result) {
				case 0:
					traffic = GetTaxiListRes.TrafficCode.Default.toString();
					break;
				case 1:
					traffic = GetTaxiListRes.TrafficCode.Premium.toString();
					break;
				case 2:
					traffic = GetTaxiListRes.TrafficCode.Large.toString();
					break;
				case 3:
					traffic = GetTaxiListRes.TrafficCode.XLarge.toString();
					break;
				}

				setTraffic(traffic);
			}
		}
	};

	/**
	 * Stores the code in the item first, then shows the matching icon and label; a code outside
	 * the four known ones clears both views.
	 */
	private void setTraffic(String traffic) {
		taxiReservationItem.setTraffic(traffic);

		Drawable drawableTaxi = null;
		String stringTaxiInfo = null;
		if (traffic.equals(GetTaxiListRes.TrafficCode.Default.toString())) {
			drawableTaxi = context.getResources().getDrawable(
					R.drawable.icon_taxi_p);
			stringTaxiInfo = context.getResources().getString(
					R.string.taxi_default_taxi);
		} else if (traffic.equals(GetTaxiListRes.TrafficCode.Premium.toString())) {
			drawableTaxi = context.getResources().getDrawable(
					R.drawable.icon_taxi_premium_p);
			stringTaxiInfo = context.getResources().getString(
					R.string.taxi_premium_taxi);
		} else if (traffic.equals(GetTaxiListRes.TrafficCode.Large.toString())) {
			drawableTaxi = context.getResources().getDrawable(
					R.drawable.icon_taxi_midsize_p);
			stringTaxiInfo = context.getResources().getString(
					R.string.taxi_l_taxi);
		} else if (traffic.equals(GetTaxiListRes.TrafficCode.XLarge.toString())) {
			drawableTaxi = context.getResources().getDrawable(
					R.drawable.icon_taxi_large_p);
			stringTaxiInfo = context.getResources().getString(
					R.string.taxi_xl_taxi);
		}
		ivSelectedTraffic.setImageDrawable(drawableTaxi);
		tvSelectedTraffic.setText(stringTaxiInfo);
	}

	@Override
	public void DateTimeSet(final Date date) {
		// The same formatted string goes to both the label and the item, so the OK button later
		// copies back the picked value unchanged.
		DateTime mDateTime = new DateTime(date);
		tvTakeTime.setText(mDateTime.getDateString());
		taxiReservationItem.setArrivalDateTime(mDateTime.getDateString());
	}

	@Override
	public void onStart() {
		super.onStart();

		// Registered only while started, so a reply that arrives after onStop is not handled here
		// and the dialog stays as it was.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
	}

	@Override
	public void onStop() {
		super.onStop();

		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}

	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

		@Override
		public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state) {
			// Only a stopped WorkModifyTaxiReservation matters; other works reported through the
			// shared WorkerHttp are ignored. A response other than RESPONSE_OK leaves the dialog
			// open without any message.
			if (work instanceof WorkModifyTaxiReservation) {
				if (state == WorkerResultListener.State.Stop) {
					WorkModifyTaxiReservation theWork = (WorkModifyTaxiReservation) work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						dismiss();

						if (okListener != null)
							okListener
									.onClick(
											PopupTaxiReservationModify.this,
											DialogInterface.BUTTON_POSITIVE);
					}
				}
			}
		}
	};
}
