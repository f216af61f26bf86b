/*
 * Hosts a TaxiFragment: onCreate sets the taxi_activity layout and then places a new TaxiFragment
 * in R.id.content.
 */
package net.fennovik.youke.ui.taxi.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.taxi.views.TaxiFragment;

public class TaxiActivity extends YoukeBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_activity);
		init();
		viewContent();
	}
	
	private void init() {
	}
	
	/**
	 * Each call commits a new TaxiFragment, and replace removes whatever fragment was in
	 * R.id.content. This includes one restored after the activity was recreated, since onCreate
	 * calls this again.
	 */
	public void viewContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();  
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
        Fragment fragment = new TaxiFragment();
        fragmentTransaction.replace(R.id.content, fragment);  
        fragmentTransaction.commit();
	}
}
