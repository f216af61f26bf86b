/*
 * Hosts MyCouponFragment: on create, the layout is set and a new fragment is put into
 * R.id.content. viewContent runs on every onCreate, including after the activity is recreated.
 * Because replace swaps out any fragment the container already holds, each run leaves a fresh
 * MyCouponFragment in place.
 */
package net.fennovik.youke.ui.my.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.my.views.MyCouponFragment;

public class MyMyCouponActivity extends YoukeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_my_coupon_activity);

		viewContent();
	}

	public void viewContent() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		Fragment fragment = new MyCouponFragment();
		fragmentTransaction.replace(R.id.content, fragment);
		// The transaction is committed without waiting, so the fragment is attached after onCreate
		// returns.
		fragmentTransaction.commit();
	}
}
