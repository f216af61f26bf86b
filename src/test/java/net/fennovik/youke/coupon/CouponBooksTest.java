/*
 * Drives the coupon screens against the backend's data. One test goes from the home screen's
 * ticket button to the book list, into the 明洞 book's detail, and through its category popup to the
 * drinks filter. Another checks the list adapter's row recycling by building a barcode coupon's
 * row first and rebinding it for a staff-confirmed coupon. A third checks that the detail screen
 * shows its coupons again after the activity is recreated.
 */
package net.fennovik.youke.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.coupon.activities.CouponBookActivity;
import net.fennovik.youke.ui.coupon.activities.CouponBookDetailActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Main's ticket button lists the coupon books; a book shows its banner, its filter popup and its coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponBooksTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void ticketButtonListsBooksAndABookFiltersItsCoupons() {
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.btnTicket).performClick();
		CouponBookActivity books = Screens.openNext(CouponBookActivity.class);
		// The book list is a pull-to-refresh wrapper; its rows live in the inner ListView.
		ListView list = ((PullToRefreshListView) books.findViewById(R.id.listView)).getRefreshableView();
		// The wait ends once 济州之旅 has a row, which the message takes as all three books loaded.
		assertTrue("the backend's three books", Wait.until(() -> Rows.row(list, R.id.title, "济州之旅") != null));
		View myeongdong = Rows.row(list, R.id.title, "明洞优惠券册");
		assertEquals("20", Rows.text(myeongdong, R.id.count));

		myeongdong.findViewById(R.id.layoutItem).performClick();
		CouponBookDetailActivity detail = Screens.openNext(CouponBookDetailActivity.class);
		TextView count = (TextView) detail.findViewById(R.id.tvCount);
		assertTrue(Wait.until(() -> "20".equals(count.getText().toString())));
		TextView bar = (TextView) detail.findViewById(R.id.tvAllIssueBar);
		// The bar joins the coupon count to the coupon_all_issue text: 20 gives "20" followed by
		// that string.
		assertEquals("20" + detail.getString(R.string.coupon_all_issue), bar.getText().toString());
		assertEquals("one banner", 1, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
		ListView coupons = (ListView) detail.findViewById(R.id.listView);
		assertNotNull("first coupon row", Rows.row(coupons, R.id.tvBenefit, "消费满3万韩元送饮料一杯"));

		detail.findViewById(R.id.btnSorting).performClick();
		// The sort button shows a Dialog; getLatestDialog returns the one shown last.
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView filters = (ListView) popup.findViewById(R.id.lv_category);
		// Index 0 is the total entry and 1 to 4 the book's filters, so index 2 is the second
		// filter, 饮品.
		assertEquals("total plus the book's four filters", 5, filters.getAdapter().getCount());
		assertEquals("饮品", ((net.fennovik.youke.ui.common.datas.PopupCategory) filters.getAdapter().getItem(2)).getName());
		// Selecting the row and then OK applies the filter: 5 of the 20 coupons remain, count and
		// bar update together, and the button takes the filter's name.
		shadowOf(filters).performItemClick(2);
		popup.findViewById(R.id.btn_ok).performClick();
		assertTrue("the drinks only", Wait.until(() -> "5".equals(count.getText().toString())));
		assertEquals("5" + detail.getString(R.string.coupon_all_issue), bar.getText().toString());
		assertEquals("饮品", ((Button) detail.findViewById(R.id.btnSorting)).getText().toString());
		assertNotNull(Rows.row(coupons, R.id.tvBenefit, "全场9折"));
	}

	@Test
	public void aBarcodeRowRecycledForAStaffConfirmedCouponShowsItsConfirmButton() {
		// Opens book seq 1, the 明洞 book, directly, skipping the list screen.
		CouponBookDetailActivity detail = Screens.open(Books.open("1", "明洞优惠券册"));
		assertTrue(Wait.until(() -> Books.count(detail) == 20));
		ListView list = Books.list(detail);
		ListAdapter adapter = list.getAdapter();
		int top = list.getHeaderViewsCount();
		// Position top + 19 is the twentieth coupon, off screen, so getView below runs as it would
		// for a row scrolled in quickly.
		assertTrue("the screen shows only the first rows", list.getLastVisiblePosition() < top + 19);
		// the last coupon (a barcode one) is drawn before the rows above it, as after a fast fling
		assertEquals("CDT02", Books.coupon(detail, 19).getCupnHndlTypeCd());
		// A null convertView builds a new row, and this barcode (CDT02) coupon leaves the confirm
		// button GONE.
		View row = adapter.getView(top + 19, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.btnCouponConfirm).getVisibility());
		// its view is then reused for 第二份半价, which the staff confirm with the button
		assertEquals("CDT01", Books.coupon(detail, 1).getCupnHndlTypeCd());
		// Passing that row as convertView makes the adapter rebind it; the CDT01 coupon must set
		// the button back to VISIBLE rather than keep the GONE left from before.
		adapter.getView(top + 1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnCouponConfirm).getVisibility());
	}

	@Test
	public void aBookIsShownAgainWhenRecreatedOnRotation() {
		// A controller is used so recreate can destroy and rebuild the activity as a rotation
		// would.
		ActivityController<CouponBookDetailActivity> book = Screens.start(Books.open("1", "明洞优惠券册"));
		assertTrue(Wait.until(() -> Books.count(book.get()) > 0));
		book.recreate();
		// get() now returns the new instance, whose own views are read below.
		CouponBookDetailActivity again = book.get();
		TextView count = (TextView) again.findViewById(R.id.tvCount);
		// The rebuilt screen must load the book again: the count returns to 20 and the first
		// coupon row is back.
		assertTrue("the book's coupons again", Wait.until(() -> "20".equals(count.getText().toString())));
		assertNotNull(Rows.row(Books.list(again), R.id.tvBenefit, "消费满3万韩元送饮料一杯"));
	}
}
