/*
 * Hosts the detail screen for one coupon book. onCreate reads the book's sequence and name from
 * the launching intent and then shows a CouponBookDetailFragment built from them, in the same
 * layout the list screen uses.
 */
package net.fennovik.youke.ui.coupon.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.coupon.views.CouponBookDetailFragment;

/**
 * 쿠폰북 상세 화면 Activity
 * 
 */
public class CouponBookDetailActivity extends YoukeBaseActivity {
	String bookSeq;
	String bookNeme;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_book_activity);
		// getExtras() returns null when the intent has no extras, so this screen must be started
		// with the "bookSeq" and "bookNeme" keys, as CouponBookAdapter's detail click does. Both
		// must be read before viewContent passes them to the fragment.
		bookSeq = getIntent().getExtras().getString("bookSeq");
		bookNeme = getIntent().getExtras().getString("bookNeme");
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
		Fragment contentFragment = new CouponBookDetailFragment(bookSeq,bookNeme);
		ft.replace(R.id.content, contentFragment);
		ft.commit();
	}
}
