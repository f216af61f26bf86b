/*
 * Lets the user pick one of four vehicle sizes for a reservation, drawn as selectable rows that
 * behave like radio buttons. The item's current code preselects a row, then setTrafficLimited
 * disables rows too small for the passenger count and moves the selection. OK reads the selected
 * row's tag, turns it into an index from 0 to 3 and passes that to the listener in place of a
 * button constant, while cancel passes BUTTON_NEGATIVE. The item itself is only read here.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;

public class PopupTaxiTrafficChoice extends Dialog implements
		android.view.View.OnClickListener {
	private GetTaxiListRes.TaxiReservationItem taxiReservationItem;
	private DialogInterface.OnClickListener okListener;

	/**
	 * Container whose direct RelativeLayout children are scanned by getTraffic.
	 */
	private LinearLayout linearTraffic;

	private RelativeLayout relativeDefaultTaxi;
	private RelativeLayout relativePremiumTaxi;
	private RelativeLayout relativeLTaxi;
	private RelativeLayout relativeXLTaxi;

	public PopupTaxiTrafficChoice(Context context,
			GetTaxiListRes.TaxiReservationItem taxi,
			DialogInterface.OnClickListener okListener) {
		super(context, R.style.Theme_Transparent);
		this.taxiReservationItem = taxi;
		this.okListener = okListener;

		initComponent();
	}

	private void initComponent() {
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.popup_taxi_traffic_choice);

		linearTraffic = (LinearLayout) findViewById(R.id.linearTraffic);

		relativeDefaultTaxi = (RelativeLayout) findViewById(R.id.relativeDefaultTaxi);
		relativeDefaultTaxi.setOnClickListener(this);
		relativePremiumTaxi = (RelativeLayout) findViewById(R.id.relativePremiumTaxi);
		relativePremiumTaxi.setOnClickListener(this);
		relativeLTaxi = (RelativeLayout) findViewById(R.id.relativeLTaxi);
		relativeLTaxi.setOnClickListener(this);
		relativeXLTaxi = (RelativeLayout) findViewById(R.id.relativeXLTaxi);
		relativeXLTaxi.setOnClickListener(this);

		// No row is selected when the code matches none of the four.
		String traffic = taxiReservationItem.getTraffic();
		if (traffic.equals(GetTaxiListRes.TrafficCode.Default.toString()))
			relativeDefaultTaxi.setSelected(true);
		else if (traffic.equals(GetTaxiListRes.TrafficCode.Premium.toString()))
			relativePremiumTaxi.setSelected(true);
		else if (traffic.equals(GetTaxiListRes.TrafficCode.Large.toString()))
			relativeLTaxi.setSelected(true);
		else if (traffic.equals(GetTaxiListRes.TrafficCode.XLarge.toString()))
			relativeXLTaxi.setSelected(true);

		setTrafficLimited();

		((Button) findViewById(R.id.btnOk))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

						if (okListener != null) {
							// The index order Default, Premium, Large, XLarge must match the
							// switch in PopupTaxiReservationModify's onTrafficListener; -1 remains
							// when the selected tag matches no code.
							int result = -1;
							String traffic = getTraffic();
							if (traffic.equals(GetTaxiListRes.TrafficCode.Default.toString()))
								result = 0;
							else if (traffic.equals(GetTaxiListRes.TrafficCode.Premium.toString()))
								result = 1;
							else if (traffic.equals(GetTaxiListRes.TrafficCode.Large.toString()))
								result = 2;
							else if (traffic.equals(GetTaxiListRes.TrafficCode.XLarge.toString()))
								result = 3;

							okListener.onClick(
									PopupTaxiTrafficChoice.this, result);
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
									PopupTaxiTrafficChoice.this,
									DialogInterface.BUTTON_NEGATIVE);
					}
				});
	}

	/**
	 * Returns the tag of the first selected RelativeLayout child of linearTraffic, or null when
	 * none is selected. The tags must be the traffic code strings for OK's comparisons to match.
	 */
	private String getTraffic() {
		String result = null;

		View view = null;
		for (int i = 0; i < linearTraffic.getChildCount(); i++) {
			view = linearTraffic.getChildAt(i);
			if (view instanceof RelativeLayout) {
				if (view.isSelected()) {
					result = (String) view.getTag();
					break;
				}
			}
		}

		return result;
	}

	/**
	 * For 5 to 7 people the Default and Premium rows are disabled and Large is selected; above 7
	 * Large is disabled too and XLarge is selected. For example 8 passengers leave only XLarge
	 * enabled, and 4 or fewer leave every row as it was. Going through onClick deselects the other
	 * rows.
	 */
	private void setTrafficLimited() {
		int peopleCount = taxiReservationItem.getPeopleCountInt();
		if (peopleCount > 4 && peopleCount <= 7) {
			relativeDefaultTaxi.setEnabled(false);
			relativePremiumTaxi.setEnabled(false);

			onClick(relativeLTaxi);
		} else if (peopleCount > 7) {
			relativeDefaultTaxi.setEnabled(false);
			relativePremiumTaxi.setEnabled(false);
			relativeLTaxi.setEnabled(false);

			onClick(relativeXLTaxi);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeDefaultTaxi:
		case R.id.relativePremiumTaxi:
		case R.id.relativeLTaxi:
		case R.id.relativeXLTaxi:
			relativeDefaultTaxi.setSelected(v.getId() == relativeDefaultTaxi
					.getId());
			relativePremiumTaxi.setSelected(v.getId() == relativePremiumTaxi
					.getId());
			relativeLTaxi.setSelected(v.getId() == relativeLTaxi.getId());
			relativeXLTaxi.setSelected(v.getId() == relativeXLTaxi.getId());

			break;
		}
	}
}
