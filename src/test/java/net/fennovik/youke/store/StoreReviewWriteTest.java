/*
 * Writes a review of the first Myeongdong store as the seed user, with photos chosen in the app's
 * gallery picker, then edits that review and checks what the review list returns afterwards. A
 * temporary folder serves as the photo library and gets three images before each test. The pick
 * helper opens the picker from a screen's gallery button, selects grid cells and hands the
 * picker's result back to that screen; first reads the list's top item and read downloads a photo
 * URL. The test checks the new review's text, score and photos, then that the edit replaced text,
 * score and the whole photo set while keeping the review's id.
 */
package net.fennovik.youke.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.Photos;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.ui.common.activities.CustomGalleryActivity;
import net.fennovik.youke.ui.common.datas.CustomGallery;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailAddReviewActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailModifyReviewActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailReviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** Write a review with photos from the picker, then modify it (text, score, photo set). */
@RunWith(RobolectricTestRunner.class)
public class StoreReviewWriteTest {
	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		// Each test starts with a library of these three images in the temporary folder.
		Photos.library(sdcard, "photo_a.png", "photo_b.png", "coupon.png");
	}

	/** Taps the gallery button, picks the picker's photos at these positions (newest first) and returns to the screen. */
	static void pick(Nav nav, Activity screen, int... positions) {
		screen.findViewById(R.id.btnGallery).performClick();
		Intent request = Screens.next();
		// The package manager tells which activity answers the intent the gallery button started;
		// the picker is then opened with that class set on a copy of the request, so the request's
		// extras reach it.
		ResolveInfo handler = screen.getPackageManager().resolveActivity(request, 0);
		CustomGalleryActivity picker = nav.open(new Intent(request).setClassName(screen, handler.activityInfo.name));
		GridView grid = (GridView) picker.findViewById(R.id.gridGallery);
		for (int p : positions) {
			// Cells are clicked in the order given, passing each position as both position and id.
			grid.performItemClick(grid.getChildAt(p), p, p);
		}
		picker.findViewById(R.id.btnGalleryOk).performClick();
		// OK must finish the picker, or it would have set no result to deliver.
		assertTrue(picker.isFinishing());
		nav.back();
		// Hands the picker's result code and intent to the screen as the answer to the original
		// request, which is how the screen learns the chosen photos.
		shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static GetStoreDetailReviewResListReviewItem first(ListView lv) {
		return (GetStoreDetailReviewResListReviewItem) Pull.rows(lv).getItem(0);
	}

	@Test
	public void writeWithTwoPhotosThenReplaceTextScoreAndPhotos() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
		Nav nav = new Nav();
		StoreDetailActivity detail = StoreDetailTest.openRow(nav, StoreDetailTest.myeongdong(nav), 0);
		detail.findViewById(R.id.contentReview).findViewById(R.id.linearAddReview).performClick();
		StoreDetailAddReviewActivity add = nav.openNext(StoreDetailAddReviewActivity.class);
		((EditText) add.findViewById(R.id.editReview)).setText("烤肉很好吃，推荐！");
		((RatingBar) add.findViewById(R.id.ratingReview)).setRating(5);
		// Positions 0 and 1, the two newest of the three images, so the screen's grid must show 2.
		pick(nav, add, 0, 1);
		assertEquals(2, ((GridView) add.findViewById(R.id.gridGallery)).getAdapter().getCount());
		add.findViewById(R.id.showBtnUpload).performClick();
		// Uploading finishes the add screen once the review is posted.
		assertTrue("posted", Wait.until(add::isFinishing));
		nav.back();

		// Four reviews now, where the store had three before this one.
		assertTrue(Wait.until(() -> "4".equals(StoreDetailTest.text(detail, R.id.tvReviewCount))));
		detail.findViewById(R.id.contentReview).findViewById(R.id.linearReviewMore).performClick();
		StoreDetailReviewActivity reviews = nav.openNext(StoreDetailReviewActivity.class);
		ListView lv = ((PullToRefreshListView) reviews.findViewById(R.id.listView)).getRefreshableView();
		// All four reviews fit on the first page of 10.
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 4));
		GetStoreDetailReviewResListReviewItem mine = first(lv);
		assertEquals("烤肉很好吃，推荐！", mine.getReviewContent());
		assertEquals(5, mine.getScoreInt());
		ArrayList<CustomGallery> photos = mine.getImageURL();
		assertEquals(2, photos.size());
		assertEquals(android.view.View.VISIBLE, Pull.row(lv, 0).findViewById(R.id.pager).getVisibility());
		// The served file must start with byte 0xFF, while a PNG starts with 0x89, so the backend
		// did not hand back the picked PNG bytes unchanged.
		assertEquals("the backend serves the uploaded (re-encoded) photo", (byte) 0xFF, read(photos.get(0).getURL())[0]);

		// modify: the picker empties the grid, so only the newly picked photo is kept
		Pull.row(lv, 0).findViewById(R.id.relativeReviewMore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.linearItem1).performClick();
		StoreDetailModifyReviewActivity modify = nav.openNext(StoreDetailModifyReviewActivity.class);
		GridView grid = (GridView) modify.findViewById(R.id.gridGallery);
		// The modify screen opens with the review's two existing photos in its grid.
		assertEquals(2, grid.getAdapter().getCount());
		((EditText) modify.findViewById(R.id.editReview)).setText("第二次来，还是不错。");
		((RatingBar) modify.findViewById(R.id.ratingReview)).setRating(3);
		pick(nav, modify, 2);
		// Picking position 2 leaves only that one photo in the grid, not three.
		assertEquals(1, grid.getAdapter().getCount());
		modify.findViewById(R.id.showBtnModify).performClick();
		assertTrue("modified", Wait.until(modify::isFinishing));
		nav.back();

		// Wait until the reloaded top row carries the edited text.
		assertTrue(Wait.until(() -> "第二次来，还是不错。".equals(first(lv).getReviewContent())));
		// The same review id shows the review was edited in place, not posted anew.
		assertEquals(mine.getShopReviewIdx(), first(lv).getShopReviewIdx());
		assertEquals(3, first(lv).getScoreInt());
		assertEquals("only the new photo", 1, first(lv).getImageURL().size());
		String kept = first(lv).getImageURL().get(0).getAttachFileIdx();
		// The remaining photo's attach id must differ from both photos uploaded first.
		assertTrue(!kept.equals(photos.get(0).getAttachFileIdx()) && !kept.equals(photos.get(1).getAttachFileIdx()));
	}

	static byte[] read(String url) throws Exception {
		// try-with-resources closes the stream even if reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
