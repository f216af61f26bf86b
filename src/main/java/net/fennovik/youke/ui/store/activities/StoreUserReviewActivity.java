/*
 * Shows a single user's review in a fragment, with the reviewer's nickname as the title. onCreate
 * reads the review item from the intent extras. init then sets the title and makes the toolbar's
 * close action finish the activity, and viewContent puts a StoreUserReviewFragment built from that
 * review into the content container. onStart and onStop only call through to the base class.
 */
package net.fennovik.youke.ui.store.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.store.views.StoreUserReviewFragment;

public class StoreUserReviewActivity extends YoukeBaseActivity {
	private GetStoreDetailReviewResListReviewItem review;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_user_review_activity);

		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		// review must be set here, before init and viewContent, because both of them read it.
		review = bundle.getParcelable(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM);

		init();
		viewContent();
	}

	private void init() {
		((TextView) this.findViewById(R.id.tvTitle)).setText(review.getNickname());

		TopToolBarView topToolBarView = (TopToolBarView) this.findViewById(R.id.topToolBar);
		topToolBarView.setOnClose(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void viewContent() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment gets the same review object, and it replaces anything already in the
		// content container.
		Fragment fragment = new StoreUserReviewFragment(review);
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
