/*
 * Opens the featured item titled 地铁乘车小贴士 from the featured list and checks what its fragments
 * show. The main fragment shows the title and writer, the list shows two detail rows, and the
 * comment box shows a count of 2 with its first comments. The partner and shop pagers are checked
 * once scrolling fills them. A shop tap must start StoreDetailActivity carrying shop 1027. The
 * like button must flip its drawable and the backend's like flag and count, in both directions.
 * Share must send a chooser wrapping an ACTION_SEND. fragment is package-private so that
 * FeaturedCommentsTest can reach a fragment's view by its container id.
 */
package net.fennovik.youke.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetail;
import net.fennovik.youke.ui.featured.activities.FeaturedActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A featured row opens its detail with its header, detail rows, shops, partners and first comments; like and share. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedDetailTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void rowOpensDetailWithShopsPartnersCommentsLikeAndShare() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		FeaturedActivity featured = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity.class));
		ListView rows = ((PullToRefreshListView) featured.findViewById(R.id.listView)).getRefreshableView();
		// The slot is found by its title rather than its position, and the wait covers the list's
		// load.
		assertTrue(Shown.until(() -> Shown.featuredSlot(rows, "地铁乘车小贴士") != null));
		Shown.featuredSlot(rows, "地铁乘车小贴士").performClick();

		FeaturedDetailActivity detail = Screens.openNext(FeaturedDetailActivity.class);
		// The comment fragment is waited for, and the main fragment is read right after.
		assertTrue("comment footer", Shown.until(() -> fragment(detail, R.id.featuredDetailCommentsFragment) != null));
		View main = fragment(detail, R.id.featuredDetailMainFragment);
		assertEquals("地铁乘车小贴士", Shown.text(main, R.id.title));
		assertEquals("优客编辑部", Shown.text(main, R.id.writerName));
		ListView list = (ListView) detail.findViewById(R.id.listView);
		// The detail list's title column must be exactly these two rows, in this order.
		assertEquals(Arrays.asList("地铁乘车小贴士（1）", "地铁乘车小贴士（2）"), Shown.column(list, R.id.title));
		View commentBox = fragment(detail, R.id.featuredDetailCommentsFragment);
		assertEquals("2", Shown.text(commentBox, R.id.tvCommentCount));
		assertEquals(Arrays.asList("收藏了！", "下次去韩国一定试试。"), Shown.column((ListView) commentBox.findViewById(R.id.listView), R.id.tvContent));

		ViewPager partners = (ViewPager) fragment(detail, R.id.featuredDetailEnterpriseFragment).findViewById(R.id.pager);
		ViewPager shops = (ViewPager) fragment(detail, R.id.featuredDetailShopFragment).findViewById(R.id.pager);
		// Shown.scrollUntil scrolls the detail list until both pagers hold pages.
		assertTrue(Shown.scrollUntil(list, () -> shops.getChildCount() > 0 && partners.getChildCount() > 0));
		assertEquals("合作伙伴：韩国旅游咨询中心", Shown.text(partners, R.id.tvEnterprise1));
		assertEquals("홍대 커피 공방", Shown.text(shops, R.id.tvShop3));
		// The third shop's image starts the store screen, and its intent carries the shop as a
		// parcel whose getEntpSeq is 1027.
		shops.findViewById(R.id.ivShop3).performClick();
		Intent store = Screens.next();
		assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("1027", ((GetStoreListRes.Store) store.getParcelableExtra(GetStoreListRes.INTENT_STORE_RES_ITEM)).getEntpSeq());

		ImageView like = (ImageView) main.findViewById(R.id.btnLike);
		like.performClick();
		// The like state is read from the resource the drawable was created from, which is
		// icon_like_p when liked.
		assertTrue("liked", Shown.until(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.icon_like_p));
		// A fresh WorkGetFeaturedDetail for 3007 reads the backend's state, so the like is
		// confirmed there and not only on screen.
		GetFeaturedDetailRes.GetFeaturedDetailResult now = Wait.forWork(new WorkGetFeaturedDetail("3007")).getResponse().getResult();
		assertEquals("Y", now.getLikeYn());
		assertEquals("1", now.getLikeCount());
		like.performClick();
		// The second tap unlikes: the drawable goes back to x_translate_like_icon_btn and the
		// backend's count returns to 0.
		assertTrue("unliked", Shown.until(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.x_translate_like_icon_btn));
		assertEquals("0", Wait.forWork(new WorkGetFeaturedDetail("3007")).getResponse().getResult().getLikeCount());

		main.findViewById(R.id.btnShare).performClick();
		// Share starts a chooser, and the real send intent sits in its EXTRA_INTENT.
		Intent chooser = Screens.next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("地铁乘车小贴士", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is Constants.APP_STORE_BAIDU_URL, and the subject is the item's title.
		assertEquals("the app's market link", Constants.APP_STORE_BAIDU_URL, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Returns null both when container ID holds no fragment and when the fragment's view is not
	 * yet created, so callers can poll on it.
	 */
	static View fragment(FeaturedDetailActivity detail, int id) {
		Fragment f = detail.getSupportFragmentManager().findFragmentById(id);
		return f == null ? null : f.getView();
	}
}
