/*
 * Shows a FeaturedReviewListFragment in the content area of featured_review_activity; the activity
 * keeps no state of its own.
 */
package net.fennovik.youke.ui.featured.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.featured.views.FeaturedReviewListFragment;

/**
 * Review-type featured list (code F00105), opened from the featured list with no extras.
 */
public class FeaturedReviewActivity extends YoukeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featured_review_activity);
		viewContent();
	}

	public void viewContent() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = new FeaturedReviewListFragment();
		// replace rather than add keeps a single list fragment in R.id.content if viewContent runs
		// again; the swap happens once the committed transaction is carried out.
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}
}
