/*
 * Confirms a taxi reservation. It reads a TaxiReservationItem from the starting intent, shows the
 * subscriber's name and the taxi index, and its button opens MyMyReservationActivity and then
 * closes this screen.
 */
package net.fennovik.youke.ui.taxi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetTaxiListRes;
import net.fennovik.youke.framework.protocols.TaxiReservationRes;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.my.activities.MyMyReservationActivity;

public class TaxiResultActivity extends YoukeBaseActivity {
	private GetTaxiListRes.TaxiReservationItem taxiReservationItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_result_activity);
		
		// The activity must be started with this item in its extras; with no extras at all,
		// getExtras() returns null and this line throws.
		taxiReservationItem = (GetTaxiListRes.TaxiReservationItem) getIntent().getExtras().getParcelable(TaxiReservationRes.INTENT_TAXI_RESERVATION_ITEM);
		
		init();
		viewContent();
	}
	
	private void init() {
	}
	
	public void viewContent() {
        ((TextView)findViewById(R.id.tvUserName)).setText(taxiReservationItem.getSubscriberName());
        ((TextView)findViewById(R.id.tvReservationNum)).setText(taxiReservationItem.getTaxiIdx());
        ((Button)findViewById(R.id.btnGoReservation)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiResultActivity.this, MyMyReservationActivity.class);
                // Passes showClose set to true for the reservation list to read.
                intent.putExtra("showClose", true);
                gotoActivity(intent);
                // Finishing right after starting the list removes this result screen from the back
                // stack, so going back from the list does not return here.
                finish();
            }
        });
	}
}
