/*
 * Shows the taxi reservation list in the content container. The boolean intent extra "showClose"
 * picks the exit control: when it is true the close button is visible and back is hidden. A
 * missing extra counts as false, which shows back.
 */
package net.fennovik.youke.ui.my.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.my.views.MyReservationTaxiListFragment;

public class MyMyReservationActivity extends YoukeBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_my_reservation_activity);
    	
		((Button) findViewById(R.id.showBtnClose)).setVisibility(getIntent().getBooleanExtra("showClose",false)?View.VISIBLE:View.GONE);
		((LinearLayout) findViewById(R.id.btnBack)).setVisibility(getIntent().getBooleanExtra("showClose",false)? View.GONE:View.VISIBLE);
    	viewContent();
	}
	
    public void viewContent() {
    	
    	// Load Fragment
    	FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// A new fragment is built on every call, and replace drops whatever the container held.
		Fragment fragment = new MyReservationTaxiListFragment();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

}
