/*
 * Shows a read-only summary of one taxi reservation in a dimmed dialog and reports the user's
 * answer. The constructor stores the reservation and listener, then builds the whole view at once,
 * so the item must be filled in before construction, and later changes to it are not shown. Both
 * buttons close the dialog first and then notify the same listener, which tells them apart only by
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;

public class PopupTaxiReservationConfirm extends Dialog {
	/**
	 * Kept to load the vehicle icon and label from resources when the view is built.
	 */
	private Context context;
	private GetTaxiListRes.TaxiReservationItem taxiReservationItem;
	/**
	 * Called for both OK and cancel; may be null, in which case either button only closes the
	 * dialog.
	 */
	private DialogInterface.OnClickListener okListener;

	public PopupTaxiReservationConfirm(Context context,
			GetTaxiListRes.TaxiReservationItem taxiReservitionItem,
			DialogInterface.OnClickListener okListener) {
		super(context, R.style.Theme_Transparent);
		this.context = context;
		this.taxiReservationItem = taxiReservitionItem;
		this.okListener = okListener;

		initComponent();
	}

	private void initComponent() {

		// A fresh LayoutParams replaces the window's attributes with only the dim flag set, so the
		// content behind is darkened to half intensity.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.popup_taxi_reservation_confirm);

		((TextView) findViewById(R.id.tvAirLine)).setText(taxiReservationItem
				.getFlight());
		((TextView) findViewById(R.id.tvStart)).setText(taxiReservationItem
				.getStartZone());
		((TextView) findViewById(R.id.tvArrive)).setText(taxiReservationItem
				.getArrivalZone());
		((TextView) findViewById(R.id.tvTakeTime))
				.setText(taxiReservationItem.getArrivalDateTime());
		((TextView) findViewById(R.id.tvUserName))
				.setText(taxiReservationItem.getSubscriberName());
		((TextView) findViewById(R.id.tvUserTel))
				.setText(taxiReservationItem.getSubscriberPhone());
		((TextView) findViewById(R.id.tvPeople))
				.setText(taxiReservationItem.getPeopleCount());

		// The traffic code picks one of four icon and label pairs; any other code leaves both
		// null, so the image and the text are cleared rather than keeping what the layout holds.
		Drawable drawableTaxi = null;
		String stringTaxiInfo = null;
		String traffic = taxiReservationItem.getTraffic();
		if (traffic.equals("B00201")) {
			drawableTaxi = context.getResources().getDrawable(
					R.drawable.icon_taxi_p);
			stringTaxiInfo = context.getResources().getString(
					R.string.taxi_default_taxi);
		} else if (traffic.equals("B00202")) {
			drawableTaxi = context.getResources().getDrawable(
					R.drawable.icon_taxi_premium_p);
			stringTaxiInfo = context.getResources().getString(
					R.string.taxi_premium_taxi);
		} else if (traffic.equals("B00203")) {
			drawableTaxi = context.getResources().getDrawable(
					R.drawable.icon_taxi_midsize_p);
			stringTaxiInfo = context.getResources().getString(
					R.string.taxi_l_taxi);
		} else if (traffic.equals("B00204")) {
			drawableTaxi = context.getResources().getDrawable(
					R.drawable.icon_taxi_large_p);
			stringTaxiInfo = context.getResources().getString(
					R.string.taxi_xl_taxi);
		}
		((ImageView) findViewById(R.id.ivSelectedTraffic))
				.setImageDrawable(drawableTaxi);
		((TextView) findViewById(R.id.tvSelectedTraffic))
				.setText(stringTaxiInfo);

		((Button) findViewById(R.id.btnOk))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismissing before the callback means the listener sees a dialog that is
						// already closed and can open another popup without this one on top.
						dismiss();

						if (okListener != null)
							okListener.onClick(PopupTaxiReservationConfirm.this,
									DialogInterface.BUTTON_POSITIVE);
					}
				});

		((Button) findViewById(R.id.btnCancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel goes to the same listener as OK, so a listener that only checks
						// that it was called will treat cancel as confirmation.
						dismiss();

						if (okListener != null)
							okListener.onClick(PopupTaxiReservationConfirm.this,
									DialogInterface.BUTTON_NEGATIVE);
					}
				});
	}
}
