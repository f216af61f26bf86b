/*
 * Helpers shared by the coupon tests for starting a coupon book's detail screen and reading its
 * coupon list. Positions passed to coupon are counted after the list's header views, so position 0
 * is the first coupon and count leaves the headers out.
 */
package net.fennovik.youke.coupon;

import android.content.Intent;
import android.widget.ListView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetCouponBookDetailRes;
import net.fennovik.youke.ui.coupon.activities.CouponBookDetailActivity;

import org.robolectric.RuntimeEnvironment;

/** A coupon book's detail screen as CouponBookAdapter opens it, and the coupons it lists. */
final class Books {
	private Books() {}

	static Intent open(String bookSeq, String bookNm) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponBookDetailActivity.class);
		intent.putExtra("bookSeq", bookSeq);
		// Keys are passed exactly as the screen's opener uses them, bookNeme included.
		intent.putExtra("bookNeme", bookNm);
		return intent;
	}

	static ListView list(CouponBookDetailActivity detail) {
		return (ListView) detail.findViewById(R.id.listView);
	}

	/** The coupons the screen's list holds (headers not counted). */
	static int count(CouponBookDetailActivity detail) {
		ListView list = list(detail);
		// A list without an adapter yet counts 0; with headers the adapter's count includes them,
		// so 2 headers and 22 rows give 20 coupons.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	static GetCouponBookDetailRes.Coupon coupon(CouponBookDetailActivity detail, int position) {
		ListView list = list(detail);
		return (GetCouponBookDetailRes.Coupon) list.getAdapter().getItem(list.getHeaderViewsCount() + position);
	}

	/**
	 * Resolves a string resource, for comparing labels the screens show.
	 */
	static String state(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}
}
