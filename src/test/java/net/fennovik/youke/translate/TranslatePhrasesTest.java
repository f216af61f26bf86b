/*
 * One scenario over a downloaded category, run against the Backend rule's server after a QQ
 * sign-in. Category 1 is downloaded by running its download work directly. The test then waits for
 * the cell to show it as downloaded and opens its phrase screen. The first phrase is checked for
 * its texts, expanding, playback, likes and unlikes, and the zoom screen. Likes are checked in
 * three places: the button's selected state, the backend's answer through likeOnBackend, and
 * TranslateMgr's local like list. Every MediaPlayer created is recorded, so the test can check
 * that the first clip's player ends up released.
 */
package net.fennovik.youke.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetTranslateListReq;
import net.fennovik.youke.framework.protocols.GetTranslateListRes;
import net.fennovik.youke.framework.works.translate.WorkDownloadTranslateCategory;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.translate.activities.TranslateActivity;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;
import net.fennovik.youke.ui.translate.activities.TranslateZoomActivity;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The phrases of a downloaded category: expand, listen, like and unlike, zoom. */
@RunWith(RobolectricTestRunner.class)
public class TranslatePhrasesTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void phrasesExpandPlayLikeUnlikeAndZoom() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
		// A thread-safe list, because the create listener runs wherever a player is made while the
		// test reads the list.
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The signed-in user's id drives both the download work and the backend like lookups.
		String user = MyProfileMgr.getInstance(RuntimeEnvironment.getApplication()).getYoukeId();
		TranslateCategoryActivity categories = Screens.open(new Intent(RuntimeEnvironment.getApplication(), TranslateCategoryActivity.class));
		ListView list = ((PullToRefreshListView) categories.findViewById(R.id.listView)).getRefreshableView();
		assertTrue(Wait.until(() -> Cells.named(list, "问候") != null));
		Wait.forWork(new WorkDownloadTranslateCategory(user, 1, 1)); // category 1 downloaded as TranslateDownloadTest does it
		// The download icon going GONE is taken as the sign that the cell now counts as
		// downloaded; the wait allows up to 30000.
		assertTrue(Wait.until(() -> Cells.named(list, "问候").findViewById(R.id.ivDown).getVisibility() == View.GONE, 30000));
		Cells.named(list, "问候").findViewById(R.id.btnIcon).performClick();
		TranslateActivity screen = Screens.openNext(TranslateActivity.class);
		ListView phrases = (ListView) screen.findViewById(R.id.listView);
		// Category 1 on the backend has six phrases, and row 0 is the one the whole test uses.
		assertEquals(6, phrases.getAdapter().getCount());
		View row = phrases.getChildAt(0);
		assertEquals("你好", text(row, R.id.tvChinese));
		assertEquals("안녕하세요", text(row, R.id.tvKorean));

		// Tapping the row header expands it: the content shows, the arrow becomes selected and the
		// romanized line is filled in.
		row.findViewById(R.id.layout).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());
		assertTrue(row.findViewById(R.id.ivArrow).isSelected());
		assertEquals("annyeonghaseyo", text(row, R.id.tvLohmar));

		// Kept so that both listen calls use this phrase's audio file.
		TranslateDVO hello = (TranslateDVO) phrases.getAdapter().getItem(0);
		ImageView play = (ImageView) row.findViewById(R.id.btnPlay);
		listen(row, play, hello.getAudioFilePath());

		row.findViewById(R.id.btnLike).performClick();
		// Row views are read again from the list from here on, because a reload may rebind them.
		assertTrue("liked", Wait.until(() -> phrases.getChildAt(0).findViewById(R.id.btnLike).isSelected()));
		// The backend keeps likes per phrase ("Y"/"N"), and phrase 1 is row 0.
		assertEquals("Y", likeOnBackend(user, 1));
		assertEquals(1, TranslateMgr.getInstance(screen).getTranslateLikeList(1).size());
		phrases.getChildAt(0).findViewById(R.id.btnLike).performClick();
		assertTrue("unliked", Wait.until(() -> !phrases.getChildAt(0).findViewById(R.id.btnLike).isSelected()));
		assertEquals("N", likeOnBackend(user, 1));
		assertEquals(0, TranslateMgr.getInstance(screen).getTranslateLikeList(1).size());

		// a like sent right after an unlike: its answer comes after the unlike's reload
		phrases.getChildAt(0).findViewById(R.id.btnLike).performClick();
		assertTrue("liked", Wait.until(() -> phrases.getChildAt(0).findViewById(R.id.btnLike).isSelected()));
		// Unlikes row 0 and at once likes row 1, so the row 1 answer arrives after the reload that
		// the unlike causes.
		phrases.getChildAt(0).findViewById(R.id.btnLike).performClick();
		phrases.getChildAt(1).findViewById(R.id.btnLike).performClick();
		Wait.forQueuedWorks();
		// After every queued work has run, row 0 must still be unliked; the later answer must not
		// bring back its earlier state. Phrase 2 ends up liked.
		assertTrue("unliked", Wait.until(() -> !phrases.getChildAt(0).findViewById(R.id.btnLike).isSelected()));
		assertEquals("Y", likeOnBackend(user, 2));

		phrases.getChildAt(0).findViewById(R.id.btnZoom).performClick();
		TranslateZoomActivity zoom = Screens.openNext(TranslateZoomActivity.class);
		assertEquals("안녕하세요", text(zoom.getWindow().getDecorView(), R.id.tvKorean));
		assertEquals("你好", text(zoom.getWindow().getDecorView(), R.id.tvChinese));
		assertEquals("annyeonghaseyo", text(zoom.getWindow().getDecorView(), R.id.tvLohmar));
		listen(zoom.getWindow().getDecorView(), (ImageView) zoom.findViewById(R.id.btnPlay), hello.getAudioFilePath());
		// Index 0 is the player created by the row's play, the first one after the listener was
		// set. It must reach END once the zoom screen has played its own clip.
		assertEquals("the first clip's player is released", ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		zoom.findViewById(R.id.btnBack).performClick();
		// Back only finishes the zoom screen.
		assertTrue(zoom.isFinishing());
	}

	/** Taps play: the listen animation runs while the phrase's audio file plays, and stops when it ends. */
	private static void listen(View screen, ImageView play, String audioFile) {
		// Registers the file with a 600 ms clip and no preparation delay, so the shadow player
		// prepares at once and finishes by itself.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioFile), new ShadowMediaPlayer.MediaInfo(600, 0));
		screen.findViewById(R.id.linearPlay).performClick();
		assertTrue(play.getBackground() instanceof AnimationDrawable);
		assertTrue(((AnimationDrawable) play.getBackground()).isRunning());
		// Kept because the button's background is swapped when playback ends, and the old
		// animation must then be stopped.
		AnimationDrawable running = (AnimationDrawable) play.getBackground();
		assertTrue("playback ends", Wait.until(() -> !(play.getBackground() instanceof AnimationDrawable)));
		assertFalse(running.isRunning());
	}

	private static String likeOnBackend(String user, int phrase) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Asks the backend synchronously for category 1's phrase list as this user.
		GetTranslateListRes res = (GetTranslateListRes) ProtocolMgr.getInstance(context).requestSync(new GetTranslateListReq(context, user, 1));
		// Picks the phrase by detail index; get() throws NoSuchElementException if the backend has
		// no such phrase.
		return res.getResult().getListTranslate().stream().filter(t -> t.getTranslateDetailIdx() == phrase).findFirst().get().getLikeYn();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
