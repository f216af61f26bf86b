/*
 * Shows one store's reviews and offers a way to add a new one. onCreate reads the store from the
 * intent extras and sets its name as the title. viewContent then places a review list fragment for
 * that store in the content container and wires the add-review row. Tapping that row opens the
 * add-review screen with the same store passed along in the intent.
 */
package net.fennovik.youke.ui.store.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.store.views.StoreDetailReviewListFragment;

public class StoreDetailReviewActivity extends YoukeBaseActivity implements View.OnClickListener {
	private GetStoreListRes.Store store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_review_activity);

		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		// store must be read before init and viewContent, because both use it.
		store = bundle.getParcelable(GetStoreListRes.INTENT_STORE_RES_ITEM);

		init();
		viewContent();
	}

	private void init() {
		((TextView) this.findViewById(R.id.tvTitle)).setText(store.getEntpNm());
	}

	public void viewContent() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// A new list fragment replaces whatever the content container holds each time viewContent
		// runs.
		Fragment fragment = new StoreDetailReviewListFragment(store);
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.commit();

		((LinearLayout) this.findViewById(R.id.linearAddReview)).setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearAddReview:
			Intent intent = new Intent();
			// The store goes under the same extra key this activity read it from, so the
			// add-review screen can read it the same way.
			intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
			gotoActivity(StoreDetailAddReviewActivity.class, intent);
			break;
		}
	}

}
