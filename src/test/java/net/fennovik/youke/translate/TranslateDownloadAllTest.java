/*
 * Signs in and loads both pages of translate categories. It downloads one category ahead through
 * the backend work and waits until TranslateMgr lists the other eleven as still to download. The
 * toolbar's download button and its confirm start one progress popup that steps once per pending
 * category and ends in a completion alert. Afterwards nothing is pending, every downloaded phrase
 * has its audio file, and the new-contents flag is set. The backend counts a save only for the
 * category downloaded last.
 */
package net.fennovik.youke.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.db.dvo.TranslateCategoryDVO;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.works.translate.WorkDownloadTranslateCategory;
import net.fennovik.youke.ui.common.popup.PopupConfirm;
import net.fennovik.youke.ui.common.popup.PopupTranslateDownloadAll;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.backend.BackendServer;

/** The toolbar's save downloads every category not downloaded yet, in one progress popup. */
@RunWith(RobolectricTestRunner.class)
public class TranslateDownloadAllTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void downloadAllFetchesTheRestAndCountsARealCategory() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.btnTranslate).performClick();
		TranslateCategoryActivity screen = Screens.openNext(TranslateCategoryActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listView);
		// All twelve categories must be loaded before the download so that all of them are
		// counted.
		assertTrue(Wait.until(() -> TranslateCategoryListTest.shown(list).size() == 10));
		Pull.up(list);
		assertTrue(Wait.until(() -> TranslateCategoryListTest.shown(list).size() == 12));
		Wait.forWork(new WorkDownloadTranslateCategory(MyProfileMgr.getInstance(screen).getYoukeId(), 1, 1)); // one is there already
		TranslateMgr translate = TranslateMgr.getInstance(screen);
		// Twelve categories less the one downloaded ahead leaves eleven; that download runs
		// asynchronously, hence the wait of up to 30 s.
		assertTrue(Wait.until(() -> translate.getTranslateCategoryDownloadingList().size() == 11, 30000));

		screen.findViewById(R.id.showBtnDownload).performClick();
		// The confirm's OK starts the download and shows the progress popup.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof PopupTranslateDownloadAll);
		// Done when the completion alert is the latest dialog and the progress popup has closed;
		// eleven categories get up to 60 s.
		assertTrue("download complete", Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PopupConfirm && !progress.isShowing(), 60000));
		assertEquals(screen.getString(R.string.translate_download_complete),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());

		// The closed popup keeps its last state: eleven of eleven, with the bar's maximum equal to
		// the number of pending categories, not of phrases.
		assertEquals(screen.getString(R.string.translate_all_download) + "(11/11)", ((TextView) progress.findViewById(R.id.tvProgress)).getText().toString());
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.pvProgress);
		assertEquals(11, bar.getMax());
		assertEquals(bar.getMax(), bar.getProgress());

		assertEquals(0, translate.getTranslateCategoryDownloadingList().size());
		int phrases = 0;
		// Counts phrases over all categories, including the one downloaded ahead, and each phrase
		// needs an audio file with content.
		for (TranslateCategoryDVO category : translate.getTranslateAllCatrgoryDVO()) {
			for (TranslateDVO phrase : translate.getTranslateDownloadedList(category.getTranslateIdx())) {
				assertTrue(new File(phrase.getAudioFilePath()).length() > 0);
				phrases++;
			}
		}
		// Thirty-five is the phrase total over all categories on the backend.
		assertEquals(35, phrases);
		assertTrue(NewContentsMgr.getInstance(screen).isDownloadTranslate());
		// One save is counted, under the category downloaded last, "translate 12"; the category
		// downloaded through the work has none.
		assertTrue("the save names the category downloaded last", Wait.until(() -> BackendServer.saveCount("translate 12") == 1));
		assertEquals(0, BackendServer.saveCount("translate 1"));
	}
}
