package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.framework.works.translate.WorkDownloadTranslateCategory;
import net.fennovik.youke.framework.works.translate.WorkGetTranslateList;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyIveLikedActivity;
import net.fennovik.youke.ui.my.views.MyIveLikedTranslateFragment;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The liked phrases of the downloaded categories, read from the local DB, with the category filter; delete unlikes. */
@RunWith(RobolectricTestRunner.class)
public class LikedTranslationsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
		// The downloads below must carry these likes into the local database, so the likes go in
		// first.
		Flow.like(SetLikeReq.LikeType.Translate, "2", "3", "7", "9");
		String me = MyProfileMgr.getInstance(app).getYoukeId();
		new WorkDownloadTranslateCategory(me, 1, 0).start();
		new WorkDownloadTranslateCategory(me, 2, 1).start();
		// Waits up to 30000 ms, since the page reads this local list and the test must not start
		// before all four rows are stored.
		assertTrue("downloaded", Wait.until(() -> TranslateMgr.getInstance(app).getTranslateLikeAllList().size() == 4, 30000));
	}

	@Test
	public void categoryFilterAndDelete() {
		MyIveLikedActivity liked = Flow.fromMy(R.string.my_Ive_liked, MyIveLikedActivity.class);
		// Switches the screen to its translations page before that page's fragment is looked up.
		liked.findViewById(R.id.btnTranslate).performClick();
		View page = Lists.page(liked, MyIveLikedTranslateFragment.class);
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.listView);
		assertEquals(Arrays.asList("2", "3", "7", "9"), phrases(list));
		// The count label must agree with the four rows.
		assertEquals("4", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());

		Lists.categories(page);
		Lists.choose(2); // 购物
		// After the filter only 7 and 9 remain; 2 and 3 drop out.
		assertEquals(Arrays.asList("7", "9"), phrases(list));

		liked.findViewById(R.id.showBtnEdit).performClick();
		// In the filtered list row 1 is phrase 9; clicking its layout checks it for deletion.
		Pull.row(list.getRefreshableView(), 1).findViewById(R.id.layout).performClick();
		page.findViewById(R.id.btnDelete).performClick();
		// Cancel first: the checked row must survive a declined confirm and stay checked for the
		// confirmed delete below.
		Lists.confirm(false);
		assertEquals("Cancel deletes nothing", Arrays.asList("7", "9"), phrases(list));
		page.findViewById(R.id.btnDelete).performClick();
		Lists.confirm(true);
		// Polled rather than asserted at once, until only 7 is left.
		assertTrue(Wait.until(() -> phrases(list).equals(Arrays.asList("7"))));
		Lists.categories(page);
		// Position 0 clears the filter, so all remaining phrases show, with 9 gone.
		Lists.choose(0);
		assertEquals(Arrays.asList("2", "3", "7"), phrases(list));
		// Reads category 2 back from the backend; its third entry must now carry like flag N, so
		// the delete unliked it there and did not only drop the local row.
		WorkGetTranslateList shop = Wait.forWork(new WorkGetTranslateList(MyProfileMgr.getInstance(app).getYoukeId(), 2));
		assertEquals("unliked at the backend", "N", shop.getResponse().getResult().getListTranslate().get(2).getLikeYn());
	}

	/**
	 * Maps the list's TranslateDVO items, header and footer rows skipped, to their detail indices
	 * as strings.
	 */
	private static List<String> phrases(PullToRefreshListView list) {
		return Lists.<TranslateDVO>items(list, t -> String.valueOf(t.getTranslateDetailIdx()));
	}
}
