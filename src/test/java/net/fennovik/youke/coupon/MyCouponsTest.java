/*
 * Checks the my-coupons list, reached from MyActivity. Three works run before any screen opens:
 * 10021 is issued and then used, and 10031 is issued. The list then holds two rows, with the held
 * coupon first and the used one second. The test checks each row's state text, that only the held
 * row opens its use panel, and that the panel's serial and its decoded barcode both match the
 * stored record. It also checks that the language controls swap the shop name and the notice to
 * Korean and back. read decodes the barcode image with ZXing.
 */
package net.fennovik.youke.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.dvo.CouponDVO;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponUse;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.my.activities.MyMyCouponActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My coupons lists the stored coupons with their state, a coupon's barcode, and flips it to Korean. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
	}

	@Test
	public void storedCouponsShowStateBarcodeAndFlipToKorean() throws Exception {
		// Each work is awaited before the next starts, and the use of 10021 needs its issue to be
		// done first.
		Wait.forWork(new WorkGetCouponIssue("10021", new String[] {"每人限用一次"}, "第二份半价", "首尔美食券"));
		Wait.forWork(new WorkGetCouponUse("10021"));
		Wait.forWork(new WorkGetCouponIssue("10031", new String[] {"每人限用一次"}, "赠送精美礼品一份", "明洞优惠券册"));

		MyActivity my = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
		// The menu entry is found by its text, not by its position in the list.
		View entry = Rows.row((ListView) my.findViewById(R.id.listView), R.id.tvContent, my.getString(R.string.my_my_coupon));
		entry.findViewById(R.id.layoutItem).performClick();
		// Tapping the entry's layoutItem is what starts the my-coupons screen.
		MyMyCouponActivity coupons = Screens.openNext(MyMyCouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.lvCoupon);
		// Two rows means each stored coupon is listed once, the used one included.
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 is expected to hold 10031 and position 1 the used 10021, and both must be
		// shown, since Rows.at returns null for an off-screen row.
		View held = Rows.at(list, 0), used = Rows.at(list, 1);
		assertEquals(Books.state(R.string.coupon_state_usable_cupn), Rows.text(held, R.id.tvCouponState));
		assertEquals(Books.state(R.string.coupon_state_user_cupn), Rows.text(used, R.id.tvCouponState));

		used.findViewById(R.id.relativeCouponState).performClick();
		// A tap on the used row leaves its use panel gone.
		assertEquals("a used coupon does not open", View.GONE, used.findViewById(R.id.relativeCouponUse).getVisibility());
		held.findViewById(R.id.relativeCouponState).performClick();
		assertEquals(View.VISIBLE, held.findViewById(R.id.relativeCouponUse).getVisibility());
		CouponDVO stored = CouponMgr.getInstance(YoukeApplication.getContext()).getCouponSeqDVO("10031");
		// The serial shown on the panel is the stored record's getCupnsn.
		assertEquals(stored.getCupnsn(), Rows.text(held, R.id.tvCouponSerial));
		// Decoding the drawn barcode checks the code image itself, not only the label beside it.
		assertEquals("the barcode reads the serial", stored.getCupnsn(), read((ImageView) held.findViewById(R.id.ivCouponBarcode)));

		assertEquals("明洞优惠券册", Rows.text(held, R.id.tvEntpNm));
		// The button's label names the language the row shows: 中文 while the texts are in Chinese,
		// and 韓國語 after the flip.
		assertEquals("中文", Rows.text(held, R.id.btnChange));
		held.findViewById(R.id.btnChange).performClick();
		// The flip is waited for because the label changes only after the tap has been handled.
		assertTrue("flipped to Korean", Wait.until(() -> "韓國語".equals(Rows.text(held, R.id.btnChange))));
		assertEquals("명동 삼계탕 집", Rows.text(held, R.id.tvEntpNm));
		assertEquals("직원에게 제시해주세요", Rows.text(held, R.id.tvCouponInfo));
		// ivLanguage is used for the way back, so both controls are shown to switch the row.
		held.findViewById(R.id.ivLanguage).performClick();
		assertTrue("and back to Chinese", Wait.until(() -> "中文".equals(Rows.text(held, R.id.btnChange))));
		assertEquals("明洞优惠券册", Rows.text(held, R.id.tvEntpNm));
	}

	/**
	 * Copies the bitmap's pixels into px row by row, with a stride equal to the width, so a
	 * 300×100 bitmap fills 30000 ints. It builds a luminance source from them, binarizes it with
	 * HybridBinarizer, and lets MultiFormatReader try its formats. decode throws when no code is
	 * found, which fails the test.
	 */
	private static String read(ImageView barcode) throws Exception {
		// The cast assumes the ImageView holds a BitmapDrawable.
		Bitmap bmp = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
	}
}
