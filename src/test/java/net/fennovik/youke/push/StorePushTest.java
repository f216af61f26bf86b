package net.fennovik.youke.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.popup.PopupPushImage;
import net.fennovik.youke.ui.common.popup.PopupPushText;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A shop's push (the PlaceTime content the SDK hands the app as WAKEUP) shows the popup its notice calls for,
 * and Yes opens that store's detail: the text popup for a notice without image, the image popup for one without message.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePushTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void storePushPopupYesOpensTheStore() {
		ActivityController<MainActivity> main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ActivityController<StoreDetailActivity> coffee = yes(main, "2", "AP0002", PopupPushText.class, "명동 커피 공방", "明洞咖啡工坊");
		Screens.back(coffee, main);
		yes(main, "3", "AP0003", PopupPushImage.class, null, "明洞KTV");
	}

	/** Shop notice SEQ arrives; its popup (of class POPUP) names the STORE (an image popup has no text), and Yes opens the store's detail in place of the popup. */
	private static <P extends Activity> ActivityController<StoreDetailActivity> yes(ActivityController<?> from, String seq, String ap,
			Class<P> popup, String store, String storeCh) {
		Intent wakeup = new Intent("com.pelvofen.placetime.action.WAKEUP");
		wakeup.putExtra("placetime.content.key", "{\"body\":{\"shopNotfSeq\":\"" + seq + "\",\"ap\":\"" + ap + "\"}}");
		RuntimeEnvironment.getApplication().sendBroadcast(wakeup);
		assertTrue("popup of notice " + seq, Wait.until(() -> Push.started(popup)));
		ActivityController<P> shown = Screens.go(from, popup);
		if (store != null) {
			assertEquals(store, Push.text(shown.get().getWindow().getDecorView(), R.id.txt_title));
		}
		shown.get().findViewById(R.id.btn_yes).performClick();
		assertTrue(shown.get().isFinishing());
		ActivityController<StoreDetailActivity> detail = Screens.start(Screens.started(StoreDetailActivity.class));
		shown.pause().stop().destroy();
		assertTrue("detail of " + store, Wait.until(() -> storeCh.equals(Push.text(detail.get().getWindow().getDecorView(), R.id.tvTitleCh)), 30000));
		return detail;
	}
}
