/*
 * Hosts the coupon book list screen. onCreate sets the coupon_book_activity layout and then places
 * a new CouponBookFragment in its content container, which does the actual listing.
 */
package net.fennovik.youke.ui.coupon.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.coupon.views.CouponBookFragment;

/**
 * 쿠폰북 리스트 화면 Activity
 * 
 */
public class CouponBookActivity extends YoukeBaseActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_book_activity);
		init();
		viewContent();
	}

	private void init() {
	}

	/**
	 * 화면에 콘텐츠를 표시한다.
	 */
	public void viewContent() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment contentFragment = new CouponBookFragment();
		// This uses replace rather than add, so after recreation the fragment restored by
		// super.onCreate is swapped out instead of a second one stacking on top of it.
		ft.replace(R.id.content, contentFragment);
		ft.commit();
	}
}
