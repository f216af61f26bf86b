package net.fennovik.youke.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.push.PushConstant;
import net.fennovik.youke.framework.push.YoukePushMessageReceiver;
import net.fennovik.youke.ui.common.popup.PopupPushImage;
import net.fennovik.youke.ui.common.popup.PopupPushImageText;
import net.fennovik.youke.ui.common.popup.PopupPushText;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An arrived featured push shows the popup of its push type; Yes opens that item's detail. The cases run by name:
 * the push service delivers to the application PushMgr kept from the class's first case, so the case that goes through
 * the push service runs first, and the other hands its push to the app's receiver itself.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class FeaturedPushPopupTest {
	private static final String ANON = PushConstant.PUSH_TOPIC_ANONYMOUS;

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void arrivedPushShowsThePopupOfItsTypeAndYesOpensTheItem() {
		ActivityController<MainActivity> main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Push.subscribed(ANON);
		Push.notification(ANON, Push.featured("3002", "0"), "弘大夜生活", "今晚去弘大！");
		assertEquals("3002", Screens.started(PopupPushText.class).getStringExtra("index"));
		Push.notification(ANON, Push.featured("3004", "2"), "人气美食TOP5", "");
		assertEquals("3004", Screens.started(PopupPushImage.class).getStringExtra("index"));
		Push.notification(ANON, Push.featured("3007", "1"), "地铁乘车小贴士", "坐地铁不迷路");
		Intent third = Screens.started(PopupPushImageText.class);

		ActivityController<PopupPushImageText> popup = Screens.start(third);
		assertEquals("地铁乘车小贴士", text(popup.get(), R.id.txt_title));
		assertEquals("坐地铁不迷路", text(popup.get(), R.id.txt_message));
		popup.get().findViewById(R.id.btn_yes).performClick();
		assertTrue(popup.get().isFinishing());
		ActivityController<FeaturedDetailActivity> detail = Screens.start(Screens.started(FeaturedDetailActivity.class));
		assertTrue("detail of the pushed item", Wait.until(() -> "地铁乘车小贴士".equals(headline(detail.get())), 30000));
	}

	@Test
	public void pushWithNeitherItemNorSchemaStillShowsItsPopup() {
		Class<?>[] popups = {PopupPushText.class, PopupPushImageText.class, PopupPushImage.class};
		for (int type = 0; type < popups.length; type++) {
			// as the push service hands the app an arrived featured push without its idx
			MiPushMessage arrived = new MiPushMessage(String.valueOf(type), "{\"clazz\":\"PushFeaturedData\",\"pushType\":\"" + type + "\"}",
					"优客消息", "你好", true, ANON, null);
			new YoukePushMessageReceiver().onNotificationMessageArrived(RuntimeEnvironment.getApplication(), arrived);
			Activity popup = Screens.open(Screens.started(popups[type]));
			assertFalse(popup.isFinishing());
			if (type < 2) { // the image popup shows no text
				assertEquals("优客消息", text(popup, R.id.txt_title));
			}
		}
	}

	/** The title the detail's main header shows. */
	private static String headline(FeaturedDetailActivity detail) {
		Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.featuredDetailMainFragment);
		return f == null || f.getView() == null ? null : ((TextView) f.getView().findViewById(R.id.title)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
