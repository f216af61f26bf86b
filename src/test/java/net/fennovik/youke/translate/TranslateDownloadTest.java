/*
 * Signs in, opens the translate categories and finds the 购物 cell by its label with Cells.named.
 * Its icon first asks whether to download the category. The OK shows a progress popup that steps
 * once per phrase, over both backend pages, and ends in a completion alert. The twelve phrases
 * then sit in TranslateMgr with their audio files, and the backend counts one save for the
 * category. After that, the same icon opens the phrase screen directly.
 */
package net.fennovik.youke.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.ui.common.popup.PopupConfirm;
import net.fennovik.youke.ui.common.popup.PopupTranslateDownload;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.translate.activities.TranslateActivity;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;
import net.fennovik.youke.ui.translate.views.TranslateCategoryItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.backend.BackendServer;

/** A signed-in user downloads one phrase category (12 phrases on two backend pages) and then opens it. */
@RunWith(RobolectricTestRunner.class)
public class TranslateDownloadTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void downloadStoresPhrasesAndAudioCountsTheSaveAndOpensTheCategory() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.btnTranslate).performClick();
		TranslateCategoryActivity screen = Screens.openNext(TranslateCategoryActivity.class);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		// The cell appears once the first page of categories has loaded.
		assertTrue(Wait.until(() -> Cells.named(list, "购物") != null));

		Cells.named(list, "购物").findViewById(R.id.btnIcon).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The question starts with the category name and a space.
		assertTrue(((TextView) ask.findViewById(R.id.txt_message)).getText().toString().startsWith("购物 "));
		ask.findViewById(R.id.btn_ok).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof PopupTranslateDownload);

		// Done when the completion alert is the latest dialog and the progress popup has closed.
		assertTrue("download complete", Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PopupConfirm && !progress.isShowing(), 30000));
		assertEquals(screen.getString(R.string.translate_download_complete),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.pvProgress);
		// The closed popup keeps its last state: twelve phrases over two backend pages give twelve
		// steps, "12/12".
		assertEquals(screen.getString(R.string.translate_download) + " 12/12", ((TextView) progress.findViewById(R.id.tvProgress)).getText().toString());
		assertEquals(12, bar.getMax());
		assertEquals(12, bar.getProgress());

		// The downloaded category has index 2 in the local store.
		List<TranslateDVO> phrases = TranslateMgr.getInstance(screen).getTranslateDownloadedList(2);
		assertEquals(12, phrases.size());
		assertTrue(phrases.stream().allMatch(p -> new File(p.getAudioFilePath()).length() > 0));
		// The save is counted asynchronously, hence the wait, and it must be counted exactly once.
		assertTrue("the backend counts the save", Wait.until(() -> BackendServer.saveCount("translate 2") == 1));

		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Looked up again after the alert closes; a downloaded category's icon opens its phrases
		// instead of asking.
		TranslateCategoryItemView cell = Cells.named(list, "购物");
		cell.findViewById(R.id.btnIcon).performClick();
		TranslateActivity phrasesScreen = Screens.openNext(TranslateActivity.class);
		assertNotNull(phrasesScreen);
		// The phrase screen lists all twelve phrases.
		assertEquals(12, ((ListView) phrasesScreen.findViewById(R.id.listView)).getAdapter().getCount());
	}
}
